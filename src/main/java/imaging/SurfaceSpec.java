/*
 * Empty type passed with a TimeSource when a recording's video is set up.
 */
package imaging;

public final class SurfaceSpec {
}
