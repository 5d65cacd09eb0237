/*
 * Callback base for a retrieved Typeface, plus a factory for an executor whose tasks are posted to
 * a handler on the main looper.
 */
package app;

import android.graphics.Typeface;
import android.os.Looper;

import executor.ExecutorHandle;

import threading.MainHandlerExecutor;

public abstract class FontCallbacks {
    public abstract void onFontRetrieved(Typeface typeface);

    /** Runs tasks on the main thread. */
    public static ExecutorHandle executor() {
        return new ExecutorHandle(MainHandlerExecutor.createHandler(Looper.getMainLooper()));
    }
}
