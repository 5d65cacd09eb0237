/*
 * Contract for a render target that can free its resources.
 */
package rendering;

public interface RenderTarget {
    void release();
}
