/*
 * Handler whose single method flushes.
 */
package plugin;

public interface ResponseHandler {
    void flush();
}
