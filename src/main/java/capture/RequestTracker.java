/*
 * Tracks one picture request with three flags, all false at first, and a capture signal.
 */
package capture;

import futures.FutureResolver;

public final class RequestTracker {
    public final PictureRequest request;
    /** Done once the image is captured; a result may only come after it. */
    public final FutureResolver captureSignal = new FutureResolver();
    public boolean aborted;
    public boolean captureStarted;
    public boolean captured;

    public RequestTracker(PictureRequest request) {
        this.request = request;
    }

    /**
     * Sets only the captured flag; it neither resolves captureSignal nor changes the other flags.
     */
    public void markCaptured() {
        captured = true;
    }
}
