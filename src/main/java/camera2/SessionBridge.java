/*
 * Holds one close callback, which stays null until it is assigned.
 */
package camera2;

public final class SessionBridge {
    public Callback callback;

    public interface Callback {
        void onClosed();
    }
}
