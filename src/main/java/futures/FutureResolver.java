/*
 * Owns a new future and completes it with a value or an error; after the first completion, later
 * calls change nothing.
 */
package futures;

public class FutureResolver {
    public final PendingFuture future = new PendingFuture();

    public void resolve(Object value) {
        future.complete(value);
    }

    public void fail(Throwable error) {
        future.completeExceptionally(error);
    }
}
