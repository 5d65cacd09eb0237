/*
 * Wraps a CameraManager so that listing camera ids throws the checked CameraAccessError in place
 * of CameraAccessException, with the platform exception kept as the cause.
 */
package compat;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;

public final class CameraManagerAccess {
    public final CameraManager cameraManager;

    public CameraManagerAccess(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
    }

    public String[] cameraIds() throws CameraAccessError {
        try {
            return cameraManager.getCameraIdList();
        } catch (CameraAccessException e) {
            throw new CameraAccessError(e);
        }
    }
}
