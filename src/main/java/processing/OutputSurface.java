/*
 * Wraps a fixed Surface and remembers, when getSurface hands it out, the executor and listener
 * that this output's close event should go to. closeExecutor stays null until getSurface runs.
 */
package processing;

import android.view.Surface;

import executor.BoundExecutor;

import function.ValueConsumer;

import java.util.concurrent.atomic.AtomicReference;

public final class OutputSurface {
    public final Surface surface;
    /** Takes this output's close event on closeExecutor. */
    public final AtomicReference<ValueConsumer> closeListener = new AtomicReference<>();
    public BoundExecutor closeExecutor;

    public OutputSurface(Surface surface) {
        this.surface = surface;
    }

    /**
     * Sets the executor before the listener and returns the same surface on every call. A later
     * call replaces both.
     */
    public Surface getSurface(BoundExecutor executor, ValueConsumer listener) {
        closeExecutor = executor;
        closeListener.set(listener);
        return surface;
    }
}
