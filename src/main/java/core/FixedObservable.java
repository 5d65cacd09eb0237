/*
 * Holds a value result in a mutable field, null until set.
 */
package core;

public final class FixedObservable {
    public ValueResult valueFuture;
}
