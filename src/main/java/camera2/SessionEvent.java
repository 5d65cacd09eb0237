/*
 * Empty event type collected by SessionRegistry.
 */
package camera2;

public final class SessionEvent {
}
