package listeners;

import function.ValueConsumer;

import processing.GlSurfaceProcessor;

import usecase.SurfaceProvisionRequest;

public final class IndexedListener implements ValueConsumer {
    public final int kind;
    public final GlSurfaceProcessor processor;
    public final SurfaceProvisionRequest request;

    public IndexedListener(int kind, GlSurfaceProcessor processor, SurfaceProvisionRequest request) {
        this.kind = kind;
        this.processor = processor;
        this.request = request;
    }

    /** Kind 1 keeps the request's latest info on its processor. */
    @Override
    public void accept(Object info) {
        if (kind == 1) {
            processor.inputInfo = info;
        }
    }
}
