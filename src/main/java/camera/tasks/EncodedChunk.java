/*
 * Empty type for one chunk of encoder output passed to EncoderListener.onData.
 */
package camera.tasks;

public final class EncodedChunk {
}
