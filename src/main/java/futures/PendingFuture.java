/*
 * A CompletableFuture of Object whose listeners ignore the outcome, so success and failure both
 * trigger them and neither the value nor the error reaches the listener.
 */
package futures;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

public class PendingFuture extends CompletableFuture<Object> {
    /** Runs the listener on the executor once this future completes in any way. */
    public void addListener(Runnable listener, Executor executor) {
        whenCompleteAsync((value, error) -> listener.run(), executor);
    }
}
