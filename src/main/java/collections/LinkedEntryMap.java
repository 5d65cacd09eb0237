/*
 * Linked list of entries, searched by key starting at head.
 */
package collections;

import java.util.Objects;

public final class LinkedEntryMap {
    public LinkedEntry head;
    public LinkedEntry tail;
    public int size;

    /**
     * Linear scan using Objects.equals, so a null key can match a null-keyed entry; gives the
     * first match, or null when none matches.
     */
    public LinkedEntry getEntry(Object key) {
        LinkedEntry entry = head;
        while (entry != null && !Objects.equals(entry.key, key)) {
            entry = entry.next;
        }
        return entry;
    }
}
