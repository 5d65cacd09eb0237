/*
 * Tracks the stream's current task. onTaskFinished clears it whatever task finished.
 */
package recording;

import core.PendingTask;

public final class StreamTracker {
    public PendingTask currentTask;

    public void onTaskFinished() {
        currentTask = null;
    }
}
