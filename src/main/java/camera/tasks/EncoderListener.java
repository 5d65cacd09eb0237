/*
 * Receives an encoder's output chunks and its output format, the latter wrapped in a CallbackTask.
 */
package camera.tasks;

public interface EncoderListener {
    void onData(EncodedChunk chunk);

    void onOutputFormat(CallbackTask output);
}
