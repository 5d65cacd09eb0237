/*
 * Adds nothing to ExecutorHandle; tasks run wherever the looper of glHandler runs.
 */
package executor;

import android.os.Handler;

/** Runs each task on the GL thread, through that thread's handler. */
public final class BoundExecutor extends ExecutorHandle {
    public BoundExecutor(Handler glHandler) {
        super(glHandler);
    }
}
