package recording;

/**
 * Callback contract whose single method polls a sink.
 */
public interface SinkMonitor {
    void poll();
}
