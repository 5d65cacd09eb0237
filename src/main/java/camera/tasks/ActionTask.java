/*
 * Carries out one small deferred action per instance, chosen by the integer kind and applied to
 * target, so a single class can be posted to executors or attached as a future listener for many
 * unrelated jobs. The kind fixes what type target must have, and a mismatch only surfaces as a
 * ClassCastException when run executes. Most branches are one call. Several read or change shared
 * state under the owner's lock, and the queue-draining kind re-posts a fresh instance of itself
 * while work remains. Any kind without its own case, including negative values or values above 28,
 * falls to the default branch.
 */
package camera.tasks;

import android.content.SharedPreferences;
import android.hardware.camera2.CameraDevice;
import android.util.Log;

import camera2.CaptureBatcher;
import camera2.CaptureSession;
import camera2.SessionRegistry;

import core.TimeSource;

import imaging.SurfaceSpec;

import java.util.AbstractMap;
import java.util.ArrayDeque;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

import recording.SinkMonitor;

/**
 * Runnable that performs one of several small actions on a single target, selected by {@code kind}.
 */
public final class ActionTask implements Runnable {

    /**
     * Selects the branch in run; it is fixed at construction, so an instance performs the same
     * action every time it runs.
     */
    public final int kind;
    /**
     * The object the action works on; its required type depends on kind and is checked only by the
     * cast in run.
     */
    public final Object target;

    public ActionTask(final int kind, final Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            default:
                final control.ControlState controlState = (control.ControlState) target;
                // Resolves any pending resolver with null and then clears the field, so a second
                // run finds null and does not resolve again; with no pending resolver nothing
                // happens.
                final futures.FutureResolver pendingResolver = controlState.pendingResolver;
                if (pendingResolver != null) {
                    pendingResolver.resolve(null);
                    controlState.pendingResolver = null;
                }
                return;
            case 28:
                ((plugin.ResponseHandler) target).flush();
                return;
            case 27:
                ((futures.FutureResolver) ((rendering.SurfaceHandle) target).resolver).resolve(null);
                return;
            case 26:
                ((SinkMonitor) target).poll();
                return;
            case 25:
                // A cancelled retry does nothing. Otherwise the next setup attempt is chained to
                // the engine's release future, so the kind-18 TripleTask runs on the engine's
                // executor only after that future completes.
                final recording.SetupRetry retry = (recording.SetupRetry) ((wrappers.TaskRef) target).task;
                if (!retry.cancelled) {
                    logging.Logger.debug( "Recorder",  "Retry setupVideo #" + retry.attempt);
                    final SurfaceSpec surfaceSpec = retry.surfaceSpec;
                    final TimeSource timeSource = retry.timeSource;
                    final recording.RecordingEngine recordingEngine = retry.engine;
                    recordingEngine.releaseFuture().addListener(new TripleTask(retry, surfaceSpec, timeSource, 18), recordingEngine.executor);
                    return;
                }
                return;
            case 24:
                final tracking.Subscription subscription = (tracking.Subscription) target;
                // The subscription is detached before dispatching. Dispatch then runs under the
                // registry lock so entries cannot change mid-loop, and keys no longer in entries
                // are skipped.
                subscription.detach();
                final tracking.Registry trackingRegistry = subscription.registry;
                final Set keys = subscription.keys;
                synchronized (trackingRegistry.lock) {
                    // Notify the subscribed keys, or every registered key when none were given.
                    for (Iterator keyIterator = (keys == null ? trackingRegistry.entries.keySet() : keys).iterator(); keyIterator.hasNext();) {
                        final tracking.Key key = (tracking.Key) keyIterator.next();
                        if (trackingRegistry.entries.containsKey(key)) {
                            trackingRegistry.dispatch(trackingRegistry.entries.get(key));
                        }
                    }
                    return;
                }
            case 23:
                trace.Sections.end(((util.TraceToken) target).name);
                return;
            case 22:
                // Each session in the set is told it finished, in the set's insertion order.
                for (CaptureSession session : (LinkedHashSet<CaptureSession>) target) {
                    session.onSessionFinished(session);
                }
                return;
            case 21:
                final CaptureBatcher batcher = (CaptureBatcher) target;
                // Under the batcher lock an empty batch is not submitted. Otherwise the whole
                // pending list is submitted and then cleared in finally, so a throwing submit
                // still empties the batch and the same requests are not sent again.
                synchronized (batcher.lock) {
                    if (batcher.pending.isEmpty()) {
                        return;
                    }
                    try {
                        batcher.submit(batcher.pending);
                    }
                    finally {
                        batcher.pending.clear();
                    }
                }
                return;
            case 20:
                ((processing.Processor) target).shutdown();
                return;
            case 19:
                ((camera2.SessionBridge) target).callback.onClosed();
                return;
            case 18:
                final camera2.ScheduledReopen reopen = (camera2.ScheduledReopen) target;
                // A cancelled reopen does nothing.
                if (reopen.cancelled) {
                    return;
                }
                // The controller state must be 8 or 7 here. shouldRetry then chooses between
                // reopenCamera(true) and closeCamera(true).
                checks.Conditions.require(null, reopen.monitor.controller.state == 8 || reopen.monitor.controller.state == 7);
                if (reopen.monitor.shouldRetry()) {
                    reopen.monitor.controller.reopenCamera(true);
                    return;
                }
                reopen.monitor.controller.closeCamera(true);
                return;
            case 17:
                ((CameraDevice) target).close();
                return;
            case 16:
                final support.IntentRequest intentRequest = (support.IntentRequest) target;
                // Logs that processing ran too long, then completes the request with a null result
                // so anything waiting on the completion is released.
                Log.w("FirebaseMessaging", "Service took too long to process intent: " + intentRequest.intent.getAction() + " finishing.");
                intentRequest.completion.setResult( null);
                return;
            case 15:
                final capture.QueueStore store = (capture.QueueStore) target;
                // Holds the deque's monitor while reading it so items cannot change mid-join. Each
                // item is followed by the separator, the last one included: items a and b with
                // separator ; are stored as a;b; under the key. apply() writes the preferences
                // asynchronously.
                synchronized ((ArrayDeque) store.items) {
                    final SharedPreferences.Editor edit = ((SharedPreferences) store.preferences).edit();
                    final String preferenceKey = (String) store.key;
                    final StringBuilder sb = new StringBuilder();
                    for (String item : (ArrayDeque<String>) store.items) {
                        sb.append(item);
                        sb.append((String) store.separator);
                    }
                    edit.putString(preferenceKey, sb.toString()).apply();
                    return;
                }
            case 14:
                // Defers the callback work until the pending result completes, by adding a kind-8
                // CallbackTask as its listener.
                final support.CallbackHolder callbackHolder = (support.CallbackHolder) target;
                ((async.TaskResult) callbackHolder.pendingResult).addListener(new CallbackTask(8, callbackHolder));
                return;
            case 13:
                final AbstractMap storeMap = (containers.IndexedMap) ((capture.QueueStore) target).items;
                // A null map leaves nothing to release; otherwise every render target in its
                // values is released.
                if (storeMap != null) {
                    for (rendering.RenderTarget renderTarget : (Collection<rendering.RenderTarget>) storeMap.values()) {
                        renderTarget.release();
                    }
                    return;
                }
                return;
            case 12:
                final effects.EffectOutput effectOutput = (effects.EffectOutput) target;
                // Marks the output closed before asking it to release, so the release attempt
                // happens with the closed flag already set.
                effectOutput.closed = true;
                effectOutput.maybeRelease();
                return;
            case 11:
                final AbstractMap holderMap = (containers.IndexedMap) ((common.Holder) target).map;
                if (holderMap != null) {
                    for (rendering.RenderTarget holderTarget : (Collection<rendering.RenderTarget>) holderMap.values()) {
                        holderTarget.release();
                    }
                    return;
                }
                return;
            case 10:
                final rendering.OutputHolder outputHolder = (rendering.OutputHolder) target;
                // Same order as kind 12: the closed flag is set first, then maybeRelease runs.
                outputHolder.closed = true;
                outputHolder.maybeRelease();
                return;
            case 9:
                ((rendering.RenderSession) target).close();
                return;
            case 8:
                ((io.flutter.plugin.platform.k_2) target).c(false);
                return;
            case 7:
                ((engine.FontPrefetcher) target).host.jni.prefetchDefaultFontManager();
                return;
            case 6:
                final executors.QueueDrainer drainer = (executors.QueueDrainer) target;
                final Executor drainExecutor = drainer.executor;
                final ConcurrentLinkedQueue queue = drainer.queue;
                final AtomicBoolean running = drainer.running;
                // Runs one queued task at a time and reschedules itself while work remains.
                if (!running.compareAndSet(false, true)) {
                    return;
                }
                try {
                    // Only one task runs per invocation. The finally block clears the flag even if
                    // the task throws, then posts a new kind-6 task while the queue is not empty.
                    // A queue of three tasks is therefore drained by three successive executor
                    // runs, and other work on that executor can run in between.
                    final Runnable runnable = (Runnable) queue.poll();
                    if (runnable != null) {
                        runnable.run();
                    }
                }
                finally {
                    running.set(false);
                    if (!queue.isEmpty()) {
                        drainExecutor.execute(new ActionTask(6, drainer));
                    }
                }
                return;
            case 5:
                ((futures.PendingFuture) target).cancel(/* mayInterruptIfRunning =*/ true);
                return;
            case 4:
                final wrappers.ControllerRef controllerRef = (wrappers.ControllerRef) target;
                // Opens the camera only when the controller state is exactly 10; any other state
                // leaves it untouched.
                if (((camera2.CameraController) controllerRef.controller).state == 10) {
                    ((camera2.CameraController) controllerRef.controller).openCamera();
                    return;
                }
                return;
            case 3:
                final camera2.CameraStateWatcher watcher = (camera2.CameraStateWatcher) target;
                // Closes the camera, passing false, only in states 4 or 5.
                if (watcher.controller.state == 4 || watcher.controller.state == 5) {
                    watcher.controller.closeCamera(false);
                }
                return;
            case 2:
                final capture.StartNotifier notifier = (capture.StartNotifier) target;
                final capture.CaptureListener captureListener = (capture.CaptureListener) ((SessionRegistry) notifier.registry).listener;
                // Without a listener there is no tracker to update. captureStarted is set at most
                // once, and never on an aborted tracker.
                if (captureListener != null) {
                    final capture.RequestTracker tracker = captureListener.tracker;
                    android.support.v4.media.session.a_2.f();
                    if (!tracker.aborted && !tracker.captureStarted) {
                        tracker.captureStarted = true;
                    }
                }
                return;
            case 1:
                final androidx.lifecycle.e0_2 owner = (androidx.lifecycle.e0_2) target;
                final androidx.lifecycle.s_2 lifecycleRegistry = owner.f;
                // ON_PAUSE is sent only when b is zero, and that branch also sets c. ON_STOP
                // follows when a is zero and c is set, and then d is set to true.
                if (owner.b == 0) {
                    owner.c = true;
                    lifecycleRegistry.e(androidx.lifecycle.j_2.ON_PAUSE);
                }
                if (owner.a == 0 && owner.c) {
                    lifecycleRegistry.e(androidx.lifecycle.j_2.ON_STOP);
                    owner.d = true;
                    return;
                }
                return;
            case 0:
                ((CodecCallback) target).finish();
                return;
        }
    }
}
