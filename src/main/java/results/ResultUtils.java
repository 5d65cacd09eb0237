/*
 * Static helpers that pass a query result or an exception to a Result callback unchanged.
 */
package results;

import media.QueryResult;

public final class ResultUtils {
    public static void success(QueryResult queryResult, Result result) {
        result.success(queryResult);
    }

    public static void error(Exception error, Result result) {
        result.error(error);
    }
}
