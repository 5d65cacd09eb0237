/*
 * Pairs a picture request's callback holder with an executor, both fixed at construction.
 */
package capture;

import java.util.concurrent.Executor;

import support.CallbackHolder;

public final class PictureRequest {
    public final CallbackHolder callback;
    public final Executor executor;

    public PictureRequest(CallbackHolder callback, Executor executor) {
        this.callback = callback;
        this.executor = executor;
    }
}
