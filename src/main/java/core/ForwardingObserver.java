/*
 * Observer that passes each value it gets straight to its KindedCallback, whose own kind then
 * decides the action.
 */
package core;

import functions.KindedCallback;

public final class ForwardingObserver implements androidx.lifecycle.a0_2 {
    public final int kind;
    public final KindedCallback callback;

    public ForwardingObserver(int kind, KindedCallback callback) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public void a(Object value) {
        callback.invoke(value);
    }
}
