/*
 * Empty type for the result of a media query.
 */
package media;

public final class QueryResult {
}
