/*
 * Asks a producer for an input surface of a given size, marked primary or not. The producer
 * answers through provideSurface with the surface and with the executor and consumer that will
 * later release it.
 */
package usecase;

import android.util.Size;
import android.view.Surface;

import executor.BoundExecutor;

import function.ValueConsumer;

import listeners.IndexedListener;

/** Asks for an input surface; released once its consumer is done with the surface it got. */
public final class SurfaceProvisionRequest implements Releasable {
    public final Size resolution;
    public final boolean primary;
    public BoundExecutor infoExecutor;
    public IndexedListener infoListener;
    public Surface surface;
    public BoundExecutor releaseExecutor;
    public ValueConsumer releaser;

    public SurfaceProvisionRequest(Size resolution, boolean primary) {
        this.resolution = resolution;
        this.primary = primary;
    }

    /**
     * Only stores where info updates should go; this class never calls the listener itself.
     */
    public void setInfoListener(BoundExecutor executor, IndexedListener listener) {
        infoExecutor = executor;
        infoListener = listener;
    }

    /**
     * A later call replaces the surface and the release pair, so only the last executor and
     * releaser are used.
     */
    public void provideSurface(Surface surface, BoundExecutor executor, ValueConsumer releaser) {
        this.surface = surface;
        releaseExecutor = executor;
        this.releaser = releaser;
    }

    @Override
    public void release() {
        // Needs provideSurface to have run first; otherwise releaseExecutor is null and this
        // throws NullPointerException. The releaser receives this request rather than the bare
        // surface, and runs on the release executor.
        releaseExecutor.execute(() -> releaser.accept(this));
    }
}
