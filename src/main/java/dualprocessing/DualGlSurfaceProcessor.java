/*
 * Keeps a primary and a secondary SurfaceTexture, both null until set, and takes its request
 * queue, output map and GL-thread executor from its base.
 */
package dualprocessing;

import android.graphics.SurfaceTexture;
import android.os.Handler;

import processing.GlSurfaceProcessor;

/** A processor over two input textures, a primary and a secondary one. */
public final class DualGlSurfaceProcessor extends GlSurfaceProcessor<DualGlRenderer> {
    public SurfaceTexture primaryTexture;
    public SurfaceTexture secondaryTexture;

    public DualGlSurfaceProcessor(DualGlRenderer renderer, Handler glHandler) {
        super(renderer, glHandler);
    }
}
