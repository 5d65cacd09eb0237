/*
 * Ties an encoder to a reset flag; once finish sets the flag, nothing here clears it again.
 */
package camera.tasks;

public final class CodecCallback {
    public final MediaEncoder encoder;
    /** Set once the callback is finished; later codec events are ignored. */
    public boolean isReset;

    public CodecCallback(MediaEncoder encoder) {
        this.encoder = encoder;
    }

    public void finish() {
        isReset = true;
    }
}
