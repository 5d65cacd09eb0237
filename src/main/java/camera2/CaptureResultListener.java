/*
 * Callback that is handed each TotalCaptureResult in turn.
 */
package camera2;

import android.hardware.camera2.TotalCaptureResult;

public interface CaptureResultListener {
    /** Returns true once the listener is done and may be removed. */
    boolean onCaptureResult(TotalCaptureResult result);
}
