/*
 * Pairs a new camera-state cache with the availability registry it is given; it holds both and
 * does no work itself.
 */
package camera2;

import cache.CameraStateCache;

public final class CameraCoordinator {
    public final CameraStateCache cameraCache = new CameraStateCache();
    /** Tells who waits on camera availability; shut down with the runtime. */
    public final processing.Processor availabilityRegistry;

    public CameraCoordinator(processing.Processor availabilityRegistry) {
        this.availabilityRegistry = availabilityRegistry;
    }
}
