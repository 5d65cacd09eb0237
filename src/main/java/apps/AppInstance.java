/*
 * Names an app instance and finds or drops it by that name in the static AppRegistry map.
 */
package apps;

import plugin.AppRegistry;

public final class AppInstance {
    public final String name;

    public AppInstance(String name) {
        this.name = name;
    }

    public static AppInstance getInstance(String name) {
        final AppInstance instance = (AppInstance) AppRegistry.entries.get(name);
        // A name that was never registered and a name stored with a null value both end here with
        // an IllegalStateException.
        checks.Conditions.require("No app instance named " + name, instance != null);
        return instance;
    }

    public void delete() {
        AppRegistry.entries.remove(name);
    }
}
