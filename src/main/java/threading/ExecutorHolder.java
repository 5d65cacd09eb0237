/*
 * Lazily creates one shared ExecutorHolder, building its MainHandlerExecutor during construction.
 * getInstance uses double-checked locking on the volatile field, so only one instance is ever
 * created.
 */
package threading;

import executor.TaskExecutor;

public final class ExecutorHolder extends TaskExecutor {
  public final MainHandlerExecutor executor = new MainHandlerExecutor();

  public static volatile ExecutorHolder instance;

  /**
   * Initialize and return the ExecutorHolder singleton.
   */
  public static ExecutorHolder getInstance() {
      if (instance != null) {
        return instance;
      }

      synchronized (ExecutorHolder.class) {
        if (instance == null) {
          instance = new ExecutorHolder();
        }
      }

      return instance;
  }
}
