/*
 * Callback whose kind picks the action; kind 2 needs a MergedSource target or the cast throws, and
 * every other kind does nothing.
 */
package functions;

import observables.MergedSource;

public final class KindedCallback {
    public final int kind;
    public final Object target;

    public KindedCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public void invoke(Object value) {
        // Kind 2 passes a source's value on to its merged source.
        if (kind == 2) {
            ((MergedSource) target).j(value);
        }
    }
}
