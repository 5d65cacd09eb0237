/*
 * Single shared instance, created when the class loads, that owns one observer registry.
 */
package core;

import camera.tasks.ObserverRegistry;

public final class SettingsHolder {
    public static final SettingsHolder instance = new SettingsHolder();

    public final ObserverRegistry observable = new ObserverRegistry();
}
