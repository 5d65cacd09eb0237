/*
 * Holds the listener that recording events are handed to. It starts null.
 */
package recording;

import function.ValueConsumer;

public final class RecordingController {
    public ValueConsumer eventListener;
}
