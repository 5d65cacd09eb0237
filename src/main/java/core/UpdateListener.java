/*
 * Callback that is handed each updated value.
 */
package core;

public interface UpdateListener {
    void onUpdate(Object value);
}
