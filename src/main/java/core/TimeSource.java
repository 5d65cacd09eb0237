/*
 * Empty type passed with a SurfaceSpec when a recording's video is set up.
 */
package core;

public final class TimeSource {
}
