/*
 * Function object whose behaviour is chosen by an integer kind. apply always returns its argument,
 * and only kind 2 has a side effect.
 */
package shared;

import bootstrap.Bootstrap;

import settings.ConfigSnapshot;

public class IndexedFunction {
    public final int kind;

    public IndexedFunction(int kind) {
        this.kind = kind;
    }

    public Object apply(Object value) {
        // Kind 2 keeps the latest settings as Bootstrap.config.
        if (kind == 2) {
            // The cast throws ClassCastException if value is not a ConfigSnapshot. A null value
            // passes the cast and sets the stored config to null.
            Bootstrap.config = (ConfigSnapshot) value;
        }
        return value;
    }
}
