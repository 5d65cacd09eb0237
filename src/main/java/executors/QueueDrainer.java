/*
 * State for draining a queue on one executor: a concurrent queue of raw items and a running flag,
 * false at first, that can be flipped atomically.
 */
package executors;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

public final class QueueDrainer {
    public final Executor executor;
    public final ConcurrentLinkedQueue queue = new ConcurrentLinkedQueue();
    public final AtomicBoolean running = new AtomicBoolean();

    public QueueDrainer(Executor executor) {
        this.executor = executor;
    }
}
