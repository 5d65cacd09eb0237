/*
 * Keeps a pending result, a file and a reply for one capture. deliverImage needs reply to be a
 * plugin.Reply.
 */
package support;

import imaging.CapturedImage;

public final class CallbackHolder {
    public Object pendingResult;
    public Object file;
    public Object reply;

    public void deliverImage(CapturedImage image) {
        ((plugin.Reply) reply).success(image);
    }
}
