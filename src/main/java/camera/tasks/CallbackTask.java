/*
 * A runnable tagged by kind that acts only for kind 8 when run; any other kind does nothing.
 */
package camera.tasks;

/**
 * A value or listener chosen by {@code kind}: kind 1 carries a MediaFormat as its target, kind 8
 * runs when a CallbackHolder's pending result completes.
 */
public final class CallbackTask implements Runnable {
    public final int kind;
    public final Object target;

    public CallbackTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * For kind 8 the target must be a CallbackHolder or the cast throws, and clearing
     * pendingResult is the only effect.
     */
    @Override
    public void run() {
        // Kind 8: the holder's result is no longer pending.
        if (kind == 8) {
            ((support.CallbackHolder) target).pendingResult = null;
        }
    }
}
