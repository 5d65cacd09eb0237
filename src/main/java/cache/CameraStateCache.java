/*
 * Plain mutable holder of maps, lists, a count and a lock object; nothing here synchronizes, so
 * callers that share it must lock on their own.
 */
package cache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class CameraStateCache {
    public final Object lock = new Object();
    public final Map entries = new HashMap();
    public final Map states = new HashMap();
    public final List listeners = new ArrayList();
    public final List pending = new ArrayList();
    public int count;
}
