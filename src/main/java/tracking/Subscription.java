package tracking;

import java.util.Set;

/**
 * Links a registry to the keys it follows and records whether it has been detached. detach only
 * sets the flag and leaves the registry untouched.
 */
public final class Subscription {
    public final Registry registry;
    /** The keys to tell; null for every key. */
    public final Set keys;
    public boolean detached;

    public Subscription(Registry registry, Set keys) {
        this.registry = registry;
        this.keys = keys;
    }

    public void detach() {
        detached = true;
    }
}
