/*
 * Wraps one OutputSurface in a final public field, assigned once by the constructor.
 */
package usecase;

import processing.OutputSurface;

public final class SurfaceOutputEvent {
    public final OutputSurface output;

    public SurfaceOutputEvent(OutputSurface output) {
        this.output = output;
    }
}
