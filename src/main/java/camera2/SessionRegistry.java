/*
 * Collects session events in arrival order, duplicates included, beside an untyped listener slot.
 */
package camera2;

import java.util.ArrayList;
import java.util.List;

public final class SessionRegistry {
    public Object listener;
    public final List<SessionEvent> events = new ArrayList<>();

    public void register(SessionEvent event) {
        events.add(event);
    }
}
