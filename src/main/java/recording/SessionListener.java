/*
 * Marker interface with no methods; session builders register instances of it as callbacks.
 */
package recording;

public interface SessionListener {
}
