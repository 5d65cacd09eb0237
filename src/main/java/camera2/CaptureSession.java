/*
 * Session callback told which session has finished.
 */
package camera2;

public interface CaptureSession {
    void onSessionFinished(CaptureSession session);
}
