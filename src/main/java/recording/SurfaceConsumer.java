package recording;

import android.view.Surface;

/**
 * Callback contract that receives a Surface from a producer.
 */
public interface SurfaceConsumer {
    void acceptSurface(Surface surface);
}
