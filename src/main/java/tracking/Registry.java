/*
 * Maps keys to entries, with a public lock object, and forwards chosen entries to a consumer.
 * dispatch calls the consumer on the caller's thread.
 */
package tracking;

import function.ValueConsumer;

import java.util.HashMap;
import java.util.Map;

public final class Registry {
    public final Object lock = new Object();
    public final Map<Key, Entry> entries = new HashMap<>();
    public final ValueConsumer consumer;

    public Registry(ValueConsumer consumer) {
        this.consumer = consumer;
    }

    public void dispatch(Entry entry) {
        consumer.accept(entry);
    }
}
