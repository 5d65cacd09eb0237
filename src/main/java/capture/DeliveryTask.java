/*
 * Runnable that hands one result to a picture request's callback holder.
 */
package capture;

import imaging.CapturedImage;

/** Delivers a result to the request's callback: kind 0 a captured image, kind 1 a Bitmap. */
public final class DeliveryTask implements Runnable {
    public final PictureRequest request;
    public final Object result;
    public final int kind;

    public DeliveryTask(PictureRequest request, Object result, int kind) {
        this.request = request;
        this.result = result;
        this.kind = kind;
    }

    /**
     * Every kind other than 0 takes the reply path and passes the result to success unchanged;
     * kind 0 needs a CapturedImage or the cast throws.
     */
    @Override
    public void run() {
        if (kind == 0) {
            request.callback.deliverImage((CapturedImage) result);
        } else {
            ((plugin.Reply) request.callback.reply).success(result);
        }
    }
}
