/*
 * Stream state type with no fields; observers receive its instances.
 */
package video;

public final class StreamState {
}
