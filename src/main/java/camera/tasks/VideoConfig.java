/*
 * Video-only encoder settings; MediaEncoder.isVideo checks for this type.
 */
package camera.tasks;

public final class VideoConfig {
    public int captureFrameRate;
}
