/*
 * Checked exception for a failure to read camera ids, with the compat access error as its cause.
 */
package usecase;

import compat.CameraAccessError;

public final class CameraListError extends Exception {
    public CameraListError(CameraAccessError cause) {
        super(cause);
    }
}
