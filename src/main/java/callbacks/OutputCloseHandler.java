/*
 * Consumer that, on any event, removes its output from the processor's map of output surfaces.
 */
package callbacks;

import function.ValueConsumer;

import processing.GlSurfaceProcessor;
import processing.OutputSurface;

/** Drops a closed output from its processor: kind 1 a GlSurfaceProcessor, 2 a DualGlSurfaceProcessor. */
public final class OutputCloseHandler implements ValueConsumer {
    public final int kind;
    public final Object processor;
    public final OutputSurface output;

    public OutputCloseHandler(int kind, Object processor, OutputSurface output) {
        this.kind = kind;
        this.processor = processor;
        this.output = output;
    }

    /**
     * Every kind goes through the GlSurfaceProcessor cast, which a DualGlSurfaceProcessor also
     * passes because it extends that class; the event value itself is ignored.
     */
    @Override
    public void accept(Object event) {
        ((GlSurfaceProcessor) processor).outputSurfaces.remove(output);
    }
}
