/*
 * Holds the RequestTracker it was built with.
 */
package capture;

public final class CaptureListener {
    public final RequestTracker tracker;

    public CaptureListener(RequestTracker tracker) {
        this.tracker = tracker;
    }
}
