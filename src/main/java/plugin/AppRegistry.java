/*
 * Static raw map shared by the whole process; nothing here synchronizes it.
 */
package plugin;

import java.util.HashMap;

public final class AppRegistry {
    /** Each app instance under its name. */
    public static final HashMap entries = new HashMap();
}
