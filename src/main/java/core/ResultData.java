/*
 * Empty data type passed to ResultReceiver.
 */
package core;

public final class ResultData {
}
