/*
 * Ordered list of request trackers, which starts empty.
 */
package capture;

import java.util.ArrayList;
import java.util.List;

public final class CaptureQueue {
    public final List<RequestTracker> trackers = new ArrayList<>();
}
