/*
 * Stateless request type that a processor can hold in its pending queue.
 */
package processing;

public final class QueuedRequest {
}
