/*
 * Adapts an Android Handler to the Executor interface.
 */
package executor;

import android.os.Handler;

import java.util.concurrent.Executor;

/** Runs each task on the looper of its handler. */
public class ExecutorHandle implements Executor {
    public final Handler handler;

    public ExecutorHandle(Handler handler) {
        this.handler = handler;
    }

    /**
     * Tasks run in posting order on the handler's thread, never inline on the caller's thread.
     */
    @Override
    public void execute(Runnable command) {
        handler.post(command);
    }
}
