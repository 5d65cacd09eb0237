/*
 * Holds one encoder's tag, config, current state and callback with the executor it runs on, plus
 * sets of outstanding input buffers and acquisition resolvers beside a lock object.
 */
package camera.tasks;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Executor;

public final class MediaEncoder {
    public final String tag;
    /** A VideoConfig for a video encoder. */
    public final Object config;
    public final Object lock = new Object();
    public final Set<InputBuffer> inputBuffers = new HashSet<>();
    public final Set<futures.FutureResolver> acquisitionCompleters = new HashSet<>();
    public Enum state;
    public boolean timeLapseEnabled;
    public EncoderListener callback;
    public Executor callbackExecutor;

    public MediaEncoder(String tag, Object config) {
        this.tag = tag;
        this.config = config;
    }

    /**
     * Video or not is decided only by the config's type, so a null config or any other config
     * counts as not video.
     */
    public boolean isVideo() {
        return config instanceof VideoConfig;
    }

    /**
     * Only logs under the encoder's tag; code 1 with message "stopped" gives "Error 1: stopped",
     * and no state changes.
     */
    public void handleError(int error, String message, Throwable cause) {
        logging.Logger.errorWithCause(tag, "Error " + error + ": " + message, cause);
    }
}
