/*
 * A pending future whose listeners run on the thread that completes it, whether it succeeds or
 * fails.
 */
package async;

import futures.PendingFuture;

public final class TaskResult extends PendingFuture {
    /** The listener runs once this result completes, at once when it already has. */
    public void addListener(Runnable listener) {
        whenComplete((value, error) -> listener.run());
    }
}
