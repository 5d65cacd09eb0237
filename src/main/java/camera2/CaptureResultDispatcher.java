/*
 * Set of capture-result listeners, so a listener added twice is kept once.
 */
package camera2;

import java.util.HashSet;

public final class CaptureResultDispatcher {
    public final HashSet<CaptureResultListener> listeners = new HashSet<>();
}
