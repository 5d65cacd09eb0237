/*
 * Holds the kind, processor and provision request for an input's info listener, all fixed at
 * construction; no method here acts on them.
 */
package listeners;

import processing.GlSurfaceProcessor;

import usecase.SurfaceProvisionRequest;

/** The info listener that a processor sets on an input's provision request. */
public final class IndexedListener {
    public final int kind;
    public final GlSurfaceProcessor processor;
    public final SurfaceProvisionRequest request;

    public IndexedListener(int kind, GlSurfaceProcessor processor, SurfaceProvisionRequest request) {
        this.kind = kind;
        this.processor = processor;
        this.request = request;
    }
}
