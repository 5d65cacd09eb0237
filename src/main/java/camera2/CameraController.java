/*
 * Drives one camera through CameraManager by serving as its own device state callback: openCamera
 * hands this object to the manager, and onOpened stores the device that comes back. closeCamera
 * releases that device, and reopenCamera is close followed by open. Separately,
 * updateSessionConfig rebuilds the list of ids from the attach map and keeps only the entries that
 * are both attached and active.
 */
package camera2;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.os.Handler;
import android.util.Log;

import core.AttachInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Opens and closes one camera through the CameraManager; the owner keeps its state. */
public final class CameraController extends CameraDevice.StateCallback {
    public final CameraManager cameraManager;
    public final String cameraId;
    public final Handler handler;
    public final AttachState attachState = new AttachState();
    /** The ids of the use cases that are attached and active. */
    public final List<String> sessionConfig = new ArrayList<>();
    public int state;
    public CameraDevice device;

    public CameraController(CameraManager cameraManager, String cameraId, Handler handler) {
        this.cameraManager = cameraManager;
        this.cameraId = cameraId;
        this.handler = handler;
    }

    public static final class AttachState {
        public final LinkedHashMap<String, AttachInfo> attachInfo = new LinkedHashMap<>();
    }

    /**
     * Access and permission failures are logged, not thrown, so after a failed open device stays
     * as it was and the caller sees no error.
     */
    public void openCamera() {
        try {
            cameraManager.openCamera(cameraId, this, handler);
        } catch (CameraAccessException | SecurityException e) {
            debugLog("Unable to open camera " + cameraId, e);
        }
    }

    /**
     * Nulling device after close means a second call finds nothing and does nothing.
     */
    public void closeCamera(boolean abortInFlight) {
        if (device != null) {
            device.close();
            device = null;
        }
    }

    /**
     * Closing comes first, so device is already null before the new open's onOpened stores the
     * next device.
     */
    public void reopenCamera(boolean abortInFlight) {
        closeCamera(abortInFlight);
        openCamera();
    }

    public void debugLog(String message, Throwable error) {
        Log.d("CameraController", "{" + cameraId + "} " + message, error);
    }

    /**
     * attachInfo is a LinkedHashMap, so ids keep insertion order; with entries a, b and c where
     * only b and c are both attached and active, the result is [b, c].
     */
    public void updateSessionConfig() {
        sessionConfig.clear();
        for (Map.Entry<String, AttachInfo> entry : attachState.attachInfo.entrySet()) {
            if (entry.getValue().attached && entry.getValue().active) {
                sessionConfig.add(entry.getKey());
            }
        }
    }

    @Override
    public void onOpened(CameraDevice camera) {
        device = camera;
    }

    @Override
    public void onDisconnected(CameraDevice camera) {
        camera.close();
    }

    /**
     * Logs the platform error code with the camera id prefix, then closes the camera it was
     * handed.
     */
    @Override
    public void onError(CameraDevice camera, int error) {
        debugLog("Camera error " + error, null);
        camera.close();
    }
}
