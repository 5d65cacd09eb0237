/*
 * Event type with no data, passed whole to the recording controller's listener.
 */
package recording;

public final class RecordingEvent {
}
