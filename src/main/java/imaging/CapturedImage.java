/*
 * Captured image type that can be closed like any AutoCloseable.
 */
package imaging;

public interface CapturedImage extends Closeable {
}
