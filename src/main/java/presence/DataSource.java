/*
 * Observer registry that publishes a list or an error to every observer, each on its own executor.
 */
package presence;

import camera.tasks.ChainedTask;
import camera.tasks.ObserverRegistry;

import core.ValueObserver;
import core.ValueResult;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

public final class DataSource extends ObserverRegistry {
    public Object cameraManager;
    public Object callback;

    /** Hands the list, or the error when there is one, to each observer on its executor. */
    public void publish(List list, Throwable error) {
        // A null error means success, so even a null list is published as a value; when there is
        // an error, the list is dropped and each observer gets only onError.
        for (Map.Entry<ValueObserver, Executor> entry : observers.entrySet()) {
            if (error == null) {
                entry.getValue().execute(new ChainedTask(24, entry, new ValueResult(list)));
            } else {
                entry.getValue().execute(() -> entry.getKey().onError(error));
            }
        }
    }
}
