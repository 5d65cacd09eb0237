/*
 * Consumer that runs when an input's result arrives; it gives back that input's texture and
 * surface and lowers the processor's input count.
 */
package processing;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import dispatch.TaskRunnable;

import function.ValueConsumer;

import usecase.SurfaceProvisionRequest;

/** Gives an input's texture and surface back once its consumer is done with them. */
public class InputSurfaceReleaser implements ValueConsumer {
    public final GlSurfaceProcessor processor;
    public final SurfaceProvisionRequest request;
    public final SurfaceTexture texture;
    public final Surface surface;

    public InputSurfaceReleaser(GlSurfaceProcessor processor, SurfaceProvisionRequest request, SurfaceTexture texture, Surface surface) {
        this.processor = processor;
        this.request = request;
        this.texture = texture;
        this.surface = surface;
    }

    /**
     * The frame listener is cleared first so no later frames reach the processor; then a kind-13
     * TaskRunnable runs over the surface and texture, and only after that does inputSurfaceCount
     * drop; the result value is ignored.
     */
    @Override
    public void accept(Object result) {
        texture.setOnFrameAvailableListener(null);
        new TaskRunnable(13, surface, texture).run();
        processor.inputSurfaceCount--;
    }
}
