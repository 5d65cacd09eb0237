/*
 * Callback told which ImageWriter had an image released.
 */
package camera2;

import android.media.ImageWriter;

public interface ImageReleaseListener {
    void onImageReleased(ImageWriter writer);
}
