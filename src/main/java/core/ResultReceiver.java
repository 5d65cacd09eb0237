/*
 * Callback that is handed one ResultData.
 */
package core;

public interface ResultReceiver {
    void receive(ResultData data);
}
