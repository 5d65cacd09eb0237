/*
 * Counts down a retry budget for one controller.
 */
package camera2;

/** Watches a controller's state; as a reopen monitor it counts the retries left. */
public final class CameraStateWatcher {
    public final CameraController controller;
    public int retriesLeft;

    public CameraStateWatcher(CameraController controller, int retriesLeft) {
        this.controller = controller;
        this.retriesLeft = retriesLeft;
    }

    /**
     * Each true spends one retry: starting at 2, calls return true, true, then false from then on,
     * and a start of zero or below never retries.
     */
    public boolean shouldRetry() {
        if (retriesLeft <= 0) {
            return false;
        }
        retriesLeft--;
        return true;
    }
}
