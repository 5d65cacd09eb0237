/*
 * Two flags per use case; CameraController.updateSessionConfig keeps an entry only when both are
 * true.
 */
package core;

public final class AttachInfo {
    public boolean active;
    public boolean attached;
}
