/*
 * Contract for a component whose only operation is shutting it down.
 */
package processing;

public interface Processor {
    void shutdown();
}
