/*
 * Task that returns a value and may throw any checked exception.
 */
package messaging;

public interface UnregisterTask {
    Object execute() throws Exception;
}
