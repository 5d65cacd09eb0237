/*
 * AutoCloseable subtype that declares nothing more.
 */
package imaging;

public interface Closeable extends AutoCloseable {
}
