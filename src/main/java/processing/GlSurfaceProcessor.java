/*
 * Holds a renderer, the handler of its GL thread and an executor that posts to that handler, along
 * with queued requests, a map from each output to its Surface and a count of inputs. Frame
 * callbacks latch each new frame into the texture that raised them.
 */
package processing;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.view.Surface;

import executor.BoundExecutor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Turns input surfaces into frames for its output surfaces, all on the GL thread of glHandler. */
public class GlSurfaceProcessor<R extends GlRenderer> implements SurfaceTexture.OnFrameAvailableListener {
    public final List<QueuedRequest> pendingTasks = new ArrayList<>();
    public final Map<OutputSurface, Surface> outputSurfaces = new HashMap<>();
    public final R renderer;
    public final Handler glHandler;
    public final BoundExecutor glExecutor;
    /**
     * InputSurfaceReleaser lowers this by one each time it gives an input back.
     */
    public int inputSurfaceCount;

    public GlSurfaceProcessor(R renderer, Handler glHandler) {
        this.renderer = renderer;
        this.glHandler = glHandler;
        this.glExecutor = new BoundExecutor(glHandler);
    }

    /**
     * Latches the newest frame into the texture's GL texture; updateTexImage needs that texture's
     * GL context to be current on the calling thread.
     */
    @Override
    public void onFrameAvailable(SurfaceTexture texture) {
        texture.updateTexImage();
    }
}
