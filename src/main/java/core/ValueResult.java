/*
 * Immutable wrapper around one value, which may be null.
 */
package core;

public final class ValueResult {
    public final Object value;

    public ValueResult(Object value) {
        this.value = value;
    }
}
