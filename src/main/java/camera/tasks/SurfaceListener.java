/*
 * Callback that is handed a Surface.
 */
package camera.tasks;

import android.view.Surface;

public interface SurfaceListener {
    void onSurface(Surface surface);
}
