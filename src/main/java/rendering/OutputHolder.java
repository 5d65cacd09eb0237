/*
 * Keeps a render target and releases it at most once, and only after the holder is marked closed.
 */
package rendering;

/** Holds a render target until it is closed. */
public class OutputHolder {
    public RenderTarget target;
    public boolean closed;

    public void maybeRelease() {
        if (closed && target != null) {
            target.release();
            // Clearing the field turns repeated calls into no-ops.
            target = null;
        }
    }
}
