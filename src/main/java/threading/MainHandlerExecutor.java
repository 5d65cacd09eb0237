package threading;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import executor.IndexedThreadFactory;
import executor.TaskExecutor;

import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.Executors;

import os.AsyncHandlers;

public final class MainHandlerExecutor extends TaskExecutor {
  public volatile Handler mainHandler;
  public final Object lock;

  public MainHandlerExecutor() {
    lock = new Object();
    // The pool is created but not kept.
    Executors.newFixedThreadPool(4, new IndexedThreadFactory(2));
  }

  public static Handler createHandler(Looper looper) {
    // From API 28 the handler comes from AsyncHandlers. Below that, the three-argument constructor
    // is tried by reflection with true as its last argument.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      return AsyncHandlers.create(looper);
    }
    try {
      return Handler.class.getDeclaredConstructor(Looper.class, Handler.Callback.class, boolean.class)
          .newInstance(looper, null, true);
    } catch (IllegalAccessException | InstantiationException | NoSuchMethodException e) {
      // Constructor does not exist because the Android API is too old to have an async
      // constructor, or the constructor is somehow being blocked from us. Either way, it can't be
      // async.
      return new Handler(looper);
    } catch (InvocationTargetException e) {
      // An exception thrown inside that constructor also falls back to a plain handler, so a
      // Handler for the looper is always returned.
      return new Handler(looper);
    }
  }
}
