package dispatch;

import java.util.WeakHashMap;

public abstract class LocalCaches {
    public static final int DEFAULT_FLAG;

    static {
        // Assigned in the static block, so it is not a compile-time constant.
        DEFAULT_FLAG = 0;
        // Both instances are created and dropped right away.
        new ThreadLocal<>();
        new WeakHashMap<>(0);
    }
}
