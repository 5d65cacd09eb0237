/*
 * Runs one small deferred action per instance that needs two objects: a receiver the action is
 * applied to and a payload passed along, both typed according to the integer kind. Several
 * branches exist to move work onto a specific thread; they check state here and then post a new
 * ChainedTask, ActionTask or DeliveryTask to the executor of a capture request, encoder listener
 * or caller. The capture-result branches share a rule: nothing is delivered once the request
 * tracker is aborted, and final results require the capture signal's future to be done first. The
 * encoder branches ignore callbacks in state ordinals 0, 7 and 8 and fail on ordinals outside 0–8.
 * Any kind without its own case falls to the default branch.
 */
package camera.tasks;

import android.graphics.Bitmap;
import android.media.ImageWriter;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.view.Surface;

import camera2.ImageReleaseListener;

import core.ForwardingObserver;
import core.PendingTask;
import core.ValueObserver;
import core.ValueResult;

import imaging.CapturedImage;
import imaging.Closeable;

import java.io.File;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

import plugin.ResultUtils;

/**
 * Runnable that performs one of several small actions on a receiver and a payload, selected by {@code kind}.
 */
public final class ChainedTask implements Runnable {
    /**
     * Picks the branch in run; kinds outside 0–28 use the default branch.
     */
    public final int kind;

    /**
     * Second argument of the action; its type depends on kind.
     */
    public final Object payload;

    /**
     * Object the action is invoked on or reads from; its type also depends on kind.
     */
    public final Object receiver;

    @Override
    public final void run() {
        switch (kind) {
            // Default: tells the release listener that the image writer in payload was released.
            default:
                ((ImageReleaseListener) receiver).onImageReleased((ImageWriter) payload);
                return;
            // Resolves the resolver with null first, then cancels the pending future with
            // interruption allowed.
            case 28:
                ((futures.FutureResolver) receiver).resolve(null);
                ((futures.PendingFuture) payload).cancel(true);
                return;
            case 27:
                // The latch is counted down in finally, so a thread awaiting it is released even
                // when the wrapped action throws.
                try {
                    ((ActionTask) receiver).run();
                } finally {
                    ((CountDownLatch) payload).countDown();
                }
                return;
            case 26:
                final observables.MergedSource mergedSource = (observables.MergedSource) this.receiver;
                final androidx.lifecycle.z_2 liveSource = (androidx.lifecycle.z_2) this.payload;
                // A new forwarding observer wraps a kind-2 callback on the merged source and is
                // paired with the added source in the entry.
                final ForwardingObserver forwardingObserver =
                        new ForwardingObserver(1, new functions.KindedCallback(2, mergedSource));
                if (liveSource != null) {
                    final androidx.lifecycle.y_2 sourceEntry = new androidx.lifecycle.y_2(liveSource, forwardingObserver);
                    final collections.LinkedEntryMap sourceMap = mergedSource.sources;
                    final collections.LinkedEntry existingEntry = sourceMap.getEntry(liveSource);
                    final Object existing;
                    // The getEntry lookup followed by the tail append acts as put-if-absent: a
                    // source already present keeps its old entry, and the freshly built one is not
                    // stored.
                    if (existingEntry != null) {
                        existing = existingEntry.value;
                    } else {
                        // put-if-absent: append the new entry at the tail of the linked map
                        final collections.LinkedEntry newEntry = new collections.LinkedEntry(liveSource, sourceEntry);
                        sourceMap.size++;
                        final collections.LinkedEntry tail = sourceMap.tail;
                        // An empty map has no tail, so the new entry becomes both head and tail;
                        // otherwise it is linked after the old tail.
                        if (tail == null) {
                            sourceMap.head = newEntry;
                            sourceMap.tail = newEntry;
                        } else {
                            tail.next = newEntry;
                            newEntry.previous = tail;
                            sourceMap.tail = newEntry;
                        }
                        existing = null;
                    }
                    final androidx.lifecycle.y_2 existingSource = (androidx.lifecycle.y_2) existing;
                    // A source already present whose stored observer differs from the new one is
                    // rejected as an illegal argument. A newly added source has e called on it
                    // only while the merged source's activeCount is above zero.
                    if (existingSource != null && existingSource.b != forwardingObserver) {
                        errors.Arguments.illegal("This source was already added with the different observer");
                    } else if (existingSource == null && mergedSource.activeCount > 0) {
                        liveSource.e(sourceEntry);
                    }
                } else {
                    // A null source is reported as a failure instead of being added.
                    util.Failures.nullArgument("source cannot be null");
                }
                return;
            case 25:
                final common.Holder observedHolder = (common.Holder) this.receiver;
                final ValueObserver latestObserver = (ValueObserver) this.payload;
                // A null from d() means no value is held yet, so the observer is simply not
                // called.
                final ValueResult latestResult = (ValueResult) ((androidx.lifecycle.z_2) observedHolder.source).d();
                if (latestResult != null) {
                    latestObserver.onValue(latestResult.value);
                    return;
                }
                return;
            case 24:
                final ValueObserver entryObserver = (ValueObserver) ((Map.Entry) this.receiver).getKey();
                entryObserver.onValue(((ValueResult) this.payload).value);
                return;
            case 23:
                final common.Holder valueHolder = (common.Holder) this.receiver;
                final futures.FutureResolver valueResolver = (futures.FutureResolver) this.payload;
                // Same read as kind 25, but a null result fails the resolver with
                // IllegalStateException, so a caller waiting on it gets an outcome either way.
                final ValueResult currentResult = (ValueResult) ((androidx.lifecycle.z_2) valueHolder.source).d();
                if (currentResult == null) {
                    valueResolver.fail(new IllegalStateException( "Observable has not yet been initialized with a value."));
                    return;
                } else {
                    valueResolver.resolve(currentResult.value);
                    return;
                }
            case 22:
                final PendingTask surface = (PendingTask) this.receiver;
                final String stackTrace = (String) this.payload;
                try {
                    // get() blocks until the surface's termination future completes. Only a normal
                    // completion decrements the shared used count and logs both counts.
                    surface.terminationFuture.get();
                    surface.logCounts(PendingTask.usedCount.decrementAndGet(), PendingTask.totalCount.get(),  "Surface terminated");
                    return;
                } catch (Exception e) {
                    logging.Logger.error( "DeferrableSurface", "Unexpected surface termination for " + surface + "\nStack Trace:\n" + stackTrace);
                    synchronized (surface.lock) {
                        throw new IllegalArgumentException(String.format("DeferrableSurface %s [closed: %b, use_count: %s] terminated with unexpected exception.", surface, surface.closed, surface.useCount), e);
                    }
                }
            case 21:
                final core.FixedObservable observable = (core.FixedObservable) this.receiver;
                final ValueObserver fixedObserver = (ValueObserver) this.payload;
                // Delivers the value already held by the fixed observable straight to the
                // observer.
                fixedObserver.onValue(observable.valueFuture.value);
                return;
            case 20:
                final core.CameraRegistry cameraRegistry = (core.CameraRegistry) this.receiver;
                final core.CameraHandle releasedCamera = (core.CameraHandle) this.payload;
                // Removes the camera from the releasing set under the registry lock. When the last
                // one is gone, the release future is resolved and it and its resolver are cleared.
                // With two cameras releasing, the future resolves only on the second removal.
                synchronized (cameraRegistry.lock) {
                    cameraRegistry.releasingCameras.remove(releasedCamera);
                    if (cameraRegistry.releasingCameras.isEmpty()) {
                        cameraRegistry.releaseResolver.resolve(null);
                        cameraRegistry.releaseResolver = null;
                        cameraRegistry.releaseFuture = null;
                    }
                }
                return;
            // Unregisters the state listener from the camera unit's control.
            case 19:
                ((core.CameraUnit) this.receiver).getControl().removeListener((core.StateListener) this.payload);
                return;
            case 18:
                ((core.CameraHandle) this.receiver).getCameraInfo().getCameraState().i((androidx.lifecycle.a0_2) this.payload);
                return;
            case 17:
                final capture.PictureRequest savedRequest = (capture.PictureRequest) this.receiver;
                final plugin.SavedOutput savedOutput = (plugin.SavedOutput) this.payload;
                final support.CallbackHolder saveCallback = savedRequest.callback;
                // Both objects must be non-null. The saved output is only checked; the reply
                // carries the absolute path of the callback's file.
                Objects.requireNonNull(saveCallback);
                Objects.requireNonNull(savedOutput);
                ResultUtils.replyWithPath(((File) saveCallback.file).getAbsolutePath(), (plugin.Reply) saveCallback.reply);
                return;
            case 16:
                final capture.PictureRequest imageRequest = (capture.PictureRequest) this.receiver;
                final CapturedImage capturedImage = (CapturedImage) this.payload;
                final support.CallbackHolder imageCallback = imageRequest.callback;
                // Delivers the image to the request's callback; a request without a callback is an
                // illegal state.
                if (imageCallback != null) {
                    imageCallback.deliverImage(capturedImage);
                } else {
                    util.Failures.illegalState("One and only one callback is allowed.");
                }
                return;
            // Drops the given tracker from the queue's tracker collection.
            case 15:
                ((capture.CaptureQueue) this.receiver).trackers.remove((capture.RequestTracker) this.payload);
                return;
            case 14:
                final capture.CaptureListener imageListener = (capture.CaptureListener) this.receiver;
                final CapturedImage image = (CapturedImage) this.payload;
                final capture.RequestTracker imageTracker = imageListener.tracker;
                android.support.v4.media.session.a_2.f();
                // Aborted trackers deliver nothing. Otherwise the capture signal must already be
                // done, the tracker is marked captured, and delivery is posted as kind 16 on the
                // request's executor so the callback runs there rather than on this thread.
                if (!imageTracker.aborted) {
                    checks.Conditions.require( "onImageCaptured() must be called before onFinalResult()", imageTracker.captureSignal.future.isDone());
                    imageTracker.markCaptured();
                    android.support.v4.media.session.a_2.f();
                    final capture.PictureRequest imageTarget = imageTracker.request;
                    imageTarget.executor.execute(new ChainedTask(16, imageTarget, image));
                    return;
                }
                return;
            case 13:
                final capture.CaptureListener bitmapListener = (capture.CaptureListener) this.receiver;
                final Bitmap bitmap = (Bitmap) this.payload;
                final capture.RequestTracker bitmapTracker = bitmapListener.tracker;
                android.support.v4.media.session.a_2.f();
                // Bitmaps skip the capture-signal check and markCaptured; unless the tracker is
                // aborted, they go to a DeliveryTask with 1 on the request's executor.
                if (!bitmapTracker.aborted) {
                    final capture.PictureRequest bitmapTarget = bitmapTracker.request;
                    bitmapTarget.executor.execute(new capture.DeliveryTask(bitmapTarget, bitmap, 1));
                    return;
                }
                return;
            case 12:
                final capture.CaptureListener outputListener = (capture.CaptureListener) this.receiver;
                final plugin.SavedOutput output = (plugin.SavedOutput) this.payload;
                final capture.RequestTracker outputTracker = outputListener.tracker;
                android.support.v4.media.session.a_2.f();
                // Same ordering rule as the image branch; the saved output is passed on as kind
                // 17, which replies with the saved file path.
                if (!outputTracker.aborted) {
                    checks.Conditions.require( "onImageCaptured() must be called before onFinalResult()", outputTracker.captureSignal.future.isDone());
                    outputTracker.markCaptured();
                    final capture.PictureRequest outputTarget = outputTracker.request;
                    outputTarget.executor.execute(new ChainedTask(17, outputTarget, output));
                    return;
                }
                return;
            case 11:
                final capture.CaptureListener closeListener = (capture.CaptureListener) this.receiver;
                final AutoCloseable closeable = (Closeable) this.payload;
                final capture.RequestTracker closeTracker = closeListener.tracker;
                android.support.v4.media.session.a_2.f();
                // On an aborted request the image is closed here instead of delivered. A checked
                // exception from close is rethrown unchecked.
                if (closeTracker.aborted) {
                    try {
                        closeable.close();
                    } catch (Exception e) {
                        throw sneakyThrow(e);
                    }
                    return;
                }
                checks.Conditions.require( "onImageCaptured() must be called before onFinalResult()", closeTracker.captureSignal.future.isDone());
                closeTracker.markCaptured();
                final capture.PictureRequest closeTarget = closeTracker.request;
                // Otherwise the closeable goes to a DeliveryTask with 0 on the request's executor,
                // after the same ordering check and markCaptured.
                closeTarget.executor.execute(new capture.DeliveryTask(closeTarget, closeable, 0));
                return;
            case 10:
                ((SurfaceListener) this.receiver).onSurface((Surface) this.payload);
                return;
            case 9:
                ((EncoderListener) this.receiver).onData((EncodedChunk) this.payload);
                return;
            // Wraps the new format in a kind-1 CallbackTask before handing it to the listener.
            case 8:
                ((EncoderListener) this.receiver).onOutputFormat(new CallbackTask(1, (MediaFormat) this.payload));
                return;
            case 7:
                final CodecCallback formatCallback = (CodecCallback) this.payload;
                final MediaFormat mediaFormat = (MediaFormat) this.receiver;
                // A format change that arrives after the codec was reset is only logged.
                if (formatCallback.isReset) {
                    logging.Logger.warn(formatCallback.encoder.tag,  "Receives onOutputFormatChanged after codec is reset.");
                    return;
                }
                // Ordinals 0, 7 and 8 drop the format change silently, 1 through 6 forward it, and
                // any other ordinal is reported as an illegal state.
                switch (camera2.Enums.ordinal(formatCallback.encoder.state)) {
                    case 0:
                    case 7:
                    case 8:
                        return;
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                        // For time-lapse video the output format gets the time-lapse keys before
                        // listeners see it, with the config's capture frame rate as the fps value.
                        if (formatCallback.encoder.timeLapseEnabled && formatCallback.encoder.isVideo()) {
                            mediaFormat.setInteger( "time-lapse-enable", 1);
                            mediaFormat.setInteger( "time-lapse-fps", ((VideoConfig) formatCallback.encoder.config).captureFrameRate);
                        }
                        final EncoderListener encoderListener;
                        final Executor listenerExecutor;
                        // The listener and its executor are read together under the encoder lock,
                        // so they form a matching pair even if another thread replaces them.
                        synchronized (formatCallback.encoder.lock) {
                            encoderListener = formatCallback.encoder.callback;
                            listenerExecutor = formatCallback.encoder.callbackExecutor;
                        }
                        try {
                            listenerExecutor.execute(new ChainedTask(8, encoderListener, mediaFormat));
                            return;
                        } catch (RejectedExecutionException ex) {
                            logging.Logger.errorWithCause(formatCallback.encoder.tag,  "Unable to post to the supplied executor.", ex);
                            return;
                        }
                    default:
                        util.Failures.illegalState( "Unknown state: ".concat(EncoderStates.name(formatCallback.encoder.state)));
                        return;
                }
            case 6:
                final CodecCallback errorCallback = (CodecCallback) this.payload;
                final MediaCodec.CodecException codecException = (MediaCodec.CodecException) this.receiver;
                final MediaEncoder failedEncoder = errorCallback.encoder;
                // Errors are ignored in ordinals 0, 7 and 8. In 1 through 6 the encoder handles
                // them with code 1 and the codec's message, and other ordinals are an illegal
                // state.
                switch (camera2.Enums.ordinal(failedEncoder.state)) {
                    case 0:
                    case 7:
                    case 8:
                        return;
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                        failedEncoder.handleError(1, codecException.getMessage(), codecException);
                        return;
                    default:
                        util.Failures.illegalState("Unknown state: ".concat(EncoderStates.name(failedEncoder.state)));
                        return;
                }
            case 5:
                ((ValueObserver) this.receiver).onValue((video.StreamState) this.payload);
                return;
            case 4:
                ((ObserverRegistry) this.receiver).observers.remove((ValueObserver) this.payload);
                return;
            case 3:
                ((ValueObserver) ((Map.Entry) this.receiver).getKey()).onValue((video.StreamState) this.payload);
                return;
            case 2:
                ((MediaEncoder) this.receiver).inputBuffers.remove((InputBuffer) this.payload);
                return;
            case 1:
                ((MediaEncoder) this.receiver).acquisitionCompleters.remove((futures.FutureResolver) this.payload);
                return;
            case 0:
                final Executor executor = (Executor) this.receiver;
                final CodecCallback codecCallback = (CodecCallback) this.payload;
                Objects.requireNonNull(codecCallback);
                // Hands the codec callback to the given executor as an ActionTask of kind 0, which
                // calls finish on it there.
                executor.execute(new ActionTask(0, codecCallback));
                return;
        }
    }

    /**
     * Argument order differs from the other constructor: the callback becomes the payload, and
     * receiver and kind keep their roles.
     */
    public ChainedTask(final CodecCallback callback, final Object receiver, final int kind) {
        this.kind = kind;
        this.payload = callback;
        this.receiver = receiver;
    }

    public ChainedTask(final int kind, final Object receiver, final  Object payload) {
        this.kind = kind;
        this.receiver = receiver;
        this.payload = payload;
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original exception object propagates
        // unchanged. The RuntimeException return type only lets callers write throw in front of
        // the call.
        throw (T) thrown;
    }
}
