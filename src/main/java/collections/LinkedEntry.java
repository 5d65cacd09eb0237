/*
 * Node of a doubly linked entry list; the key is fixed, while the value and both links can change.
 */
package collections;

public final class LinkedEntry {
    public final Object key;
    public Object value;
    public LinkedEntry next;
    public LinkedEntry previous;

    public LinkedEntry(Object key, Object value) {
        this.key = key;
        this.value = value;
    }
}
