/*
 * Callback that receives either a success value or an exception.
 */
package results;

public interface Result {
    void success(Object result);

    void error(Exception error);
}
