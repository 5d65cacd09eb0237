/*
 * Bundles the camera coordinator, the handler thread and the executor used for camera work, so
 * that teardown can stop all three together. Tests also build one with a null handler thread.
 */
package usecase;

import android.os.HandlerThread;

import camera2.CameraCoordinator;

import java.util.concurrent.Executor;

public final class CameraRuntime {
    public final CameraCoordinator cameraCoordinator;
    public final HandlerThread handlerThread;
    public final Executor executor;

    public CameraRuntime(CameraCoordinator cameraCoordinator, HandlerThread handlerThread, Executor executor) {
        this.cameraCoordinator = cameraCoordinator;
        this.handlerThread = handlerThread;
        this.executor = executor;
    }
}
