/*
 * Keeps each observer mapped to its executor; adding the same observer again replaces its executor
 * instead of making a second entry.
 */
package camera.tasks;

import core.ValueObserver;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

public class ObserverRegistry {
    /** Each observer with the executor that it is told on. */
    public final Map<ValueObserver, Executor> observers = new HashMap<>();

    public void addObserver(Executor executor, ValueObserver observer) {
        observers.put(observer, executor);
    }
}
