/*
 * One reopen tied to a retry watcher, with a cancelled flag that starts false.
 */
package camera2;

public final class ScheduledReopen {
    public final CameraStateWatcher monitor;
    public boolean cancelled;

    public ScheduledReopen(CameraStateWatcher monitor) {
        this.monitor = monitor;
    }
}
