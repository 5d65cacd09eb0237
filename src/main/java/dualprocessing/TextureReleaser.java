/*
 * Releaser for the dual processor's textures; it passes a null request, so only processor, texture
 * and surface are set.
 */
package dualprocessing;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import processing.InputSurfaceReleaser;

public final class TextureReleaser extends InputSurfaceReleaser {
    public TextureReleaser(DualGlSurfaceProcessor processor, SurfaceTexture texture, Surface surface) {
        super(processor, null, texture, surface);
    }
}
