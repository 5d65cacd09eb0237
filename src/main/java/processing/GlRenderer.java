/*
 * Base renderer state: an initialized flag, the GL thread, an external texture id, a surface
 * target and the registered output surfaces.
 */
package processing;

import android.view.Surface;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/** What a renderer keeps of its surfaces; it draws nothing itself. */
public class GlRenderer {
    public final AtomicBoolean initialized = new AtomicBoolean();
    public final Set<Surface> surfaces = new LinkedHashSet<>();
    public Thread glThread;
    public int externalTextureId;
    public recording.SurfaceConsumer surfaceTarget;

    /**
     * The LinkedHashSet keeps surfaces in registration order and ignores a surface that is added
     * twice.
     */
    public void registerOutputSurface(Surface surface) {
        surfaces.add(surface);
    }
}
