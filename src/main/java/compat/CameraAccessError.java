/*
 * Checked exception that wraps a camera failure as its cause.
 */
package compat;

public final class CameraAccessError extends Exception {
    public CameraAccessError(Throwable cause) {
        super(cause);
    }
}
