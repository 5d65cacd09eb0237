/*
 * Renderer with two texture ids, both 0 until set.
 */
package dualprocessing;

import processing.GlRenderer;

public final class DualGlRenderer extends GlRenderer {
    public int primaryTextureId;
    public int secondaryTextureId;
}
