/*
 * Observer that hands each value to its IndexedFunction and only logs errors under the tag
 * IndexedObserver, so an error never reaches the function.
 */
package core;

import shared.IndexedFunction;

public final class IndexedObserver implements ValueObserver {
    public final int kind;
    public final IndexedFunction function;

    public IndexedObserver(int kind, IndexedFunction function) {
        this.kind = kind;
        this.function = function;
    }

    @Override
    public void onValue(Object value) {
        function.apply(value);
    }

    @Override
    public void onError(Throwable error) {
        logging.Logger.errorWithCause("IndexedObserver", "No value", error);
    }
}
