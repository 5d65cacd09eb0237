/*
 * Forwards batches to one consumer; submit touches neither the lock nor the pending list, which
 * are left to callers.
 */
package camera2;

import function.ValueConsumer;

import java.util.ArrayList;
import java.util.List;

public final class CaptureBatcher {
    public final Object lock = new Object();
    public final List pending = new ArrayList();
    public final ValueConsumer consumer;

    public CaptureBatcher(ValueConsumer consumer) {
        this.consumer = consumer;
    }

    /** Hands a copy of the batch on, so that the caller may clear its own. */
    public void submit(List batch) {
        consumer.accept(new ArrayList(batch));
    }
}
