/*
 * State for releasing cameras: the set still releasing, a resolver and a future for the release,
 * and a lock object.
 */
package core;

import futures.FutureResolver;
import futures.PendingFuture;

import java.util.HashSet;
import java.util.Set;

public final class CameraRegistry {
    public final Object lock = new Object();
    public final Set<CameraHandle> releasingCameras = new HashSet<>();
    public FutureResolver releaseResolver;
    public PendingFuture releaseFuture;
}
