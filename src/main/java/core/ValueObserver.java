/*
 * Observer told either a value or an error.
 */
package core;

public interface ValueObserver {
    void onValue(Object value);

    void onError(Throwable error);
}
