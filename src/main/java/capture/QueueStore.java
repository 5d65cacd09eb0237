/*
 * Untyped slots for items, preferences, a key and a separator, all null until set.
 */
package capture;

public final class QueueStore {
    public Object items;
    public Object preferences;
    public Object key;
    public Object separator;
}
