/*
 * Runnable over three untyped values whose meaning depends on kind; only kind 18 does anything,
 * and every other kind runs as a no-op.
 */
package camera.tasks;

import core.TimeSource;

import imaging.SurfaceSpec;

/** Runnable over three values, selected by {@code kind}. */
public final class TripleTask implements Runnable {
    public final Object first;
    public final Object second;
    public final Object third;
    public final int kind;

    public TripleTask(Object first, Object second, Object third, int kind) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.kind = kind;
    }

    /**
     * For kind 18 the values must be, in order, a SetupRetry, a SurfaceSpec and a TimeSource, or a
     * cast throws ClassCastException.
     */
    @Override
    public void run() {
        // Kind 18 sets a retried recording's video up.
        if (kind == 18) {
            ((recording.SetupRetry) first).engine.setupVideo((SurfaceSpec) second, (TimeSource) third);
        }
    }
}
