/*
 * Holds the executor and the video setup last applied, plus the release future that a setup retry
 * waits on before it calls setupVideo again.
 */
package recording;

import core.TimeSource;

import futures.PendingFuture;

import imaging.SurfaceSpec;

import java.util.concurrent.Executor;

public final class RecordingEngine {
    public final Executor executor;
    /** Completes once the engine's earlier video is released. */
    public final PendingFuture release = new PendingFuture();
    public SurfaceSpec surfaceSpec;
    public TimeSource timeSource;

    public RecordingEngine(Executor executor) {
        this.executor = executor;
    }

    /**
     * Returns the same future instance on every call, so every waiter sees the one completion.
     */
    public PendingFuture releaseFuture() {
        return release;
    }

    /**
     * Only stores the two values. A later call overwrites both.
     */
    public void setupVideo(SurfaceSpec surfaceSpec, TimeSource timeSource) {
        this.surfaceSpec = surfaceSpec;
        this.timeSource = timeSource;
    }
}
