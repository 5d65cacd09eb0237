/*
 * Static initialization adds an IndexedObserver with index 1, wrapping IndexedFunction 2, to
 * SettingsHolder's shared observable, delivered on the FontCallbacks executor; config holds a
 * volatile snapshot for cross-thread reads.
 */
package bootstrap;

import app.FontCallbacks;

import core.IndexedObserver;
import core.SettingsHolder;

import executor.ExecutorHandle;

import settings.ConfigSnapshot;

import shared.IndexedFunction;

public abstract class Bootstrap {

    public static volatile ConfigSnapshot config;

    static {
        // Registers an observer on the shared settings holder.
        SettingsHolder holder = SettingsHolder.instance;
        ExecutorHandle executor = FontCallbacks.executor();
        IndexedFunction function = new IndexedFunction(2);
        holder.observable.addObserver(executor, new IndexedObserver(1, function));
    }
}
