/*
 * Resolver whose set and setException forward to resolve and fail.
 */
package futures;

public final class ResultCompleter extends FutureResolver {
    public void set(Object value) {
        resolve(value);
    }

    public void setException(Throwable error) {
        fail(error);
    }
}
