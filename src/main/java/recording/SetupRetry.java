/*
 * Records one pending re-run of RecordingEngine.setupVideo: the engine, the arguments to pass
 * again, the attempt number that is logged, and a mutable cancelled flag checked before the retry
 * goes ahead.
 */
package recording;

import core.TimeSource;

import imaging.SurfaceSpec;

public final class SetupRetry {
    public final RecordingEngine engine;
    public final SurfaceSpec surfaceSpec;
    public final TimeSource timeSource;
    public final int attempt;
    public boolean cancelled;

    public SetupRetry(RecordingEngine engine, SurfaceSpec surfaceSpec, TimeSource timeSource, int attempt) {
        this.engine = engine;
        this.surfaceSpec = surfaceSpec;
        this.timeSource = timeSource;
        this.attempt = attempt;
    }
}
