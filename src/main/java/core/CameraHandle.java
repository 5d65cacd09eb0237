/*
 * A camera whose info object gives its camera state.
 */
package core;

public interface CameraHandle {
    Info getCameraInfo();

    interface Info {
        androidx.lifecycle.z_2 getCameraState();
    }
}
