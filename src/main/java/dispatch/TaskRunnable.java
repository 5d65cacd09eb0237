/*
 * Runs one of many small deferred actions, chosen by an integer kind, on a target and an argument
 * that are both stored as Object and cast inside run. Callers build the runnable with a kind and a
 * matching pair, then hand it to an executor or handler, and nothing happens until run is called.
 * Each case casts both fields to the types it expects, so a mismatched pair fails with
 * ClassCastException only at run time. Any kind that cases 0 to 28 do not match falls to the
 * default, which treats the pair as a state value and its update listener.
 */
package dispatch;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import android.hardware.camera2.TotalCaptureResult;
import android.media.ImageWriter;
import android.util.Log;
import android.util.Size;
import android.view.Surface;

import app.FontCallbacks;

import futures.PendingFuture;

import apps.AppInstance;

import cache.CameraStateCache;

import callbacks.OutputCloseHandler;

import camera2.CameraController;
import camera2.CameraCoordinator;
import camera2.CaptureResultDispatcher;
import camera2.CaptureResultListener;
import camera2.SessionEvent;
import camera2.SessionRegistry;

import collections.ArrayAsList;
import collections.CollectionFormatting;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;

import compat.CameraAccessError;
import compat.CameraManagerAccess;

import core.AttachInfo;
import core.PendingTask;
import core.ResultData;
import core.ResultReceiver;
import core.SessionBuilder;
import core.SessionBuilderBase;
import core.UpdateListener;

import dualprocessing.DualGlRenderer;
import dualprocessing.DualGlSurfaceProcessor;
import dualprocessing.TextureReleaser;

import executor.BoundExecutor;

import function.ValueConsumer;

import futures.ResultCompleter;

import glutil.GlChecks;

import io.flutter.plugin.editing.k_2;
import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingBackgroundService;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import listeners.IndexedListener;

import media.QueryResult;

import messaging.IntentHandler;
import messaging.UnregisterTask;

import presence.DataSource;

import processing.GlRenderer;
import processing.GlSurfaceProcessor;
import processing.InputSurfaceReleaser;
import processing.OutputSurface;
import processing.QueuedRequest;

import recording.RecordingController;
import recording.RecordingEvent;
import recording.SessionListener;
import recording.StreamTracker;

import results.Result;
import results.ResultUtils;

import selection.IdGroup;

import shared.IndexedFunction;
import shared.WriterHolder;

import tasks.CompletionSource;

import usecase.CameraIdentifier;
import usecase.CameraListError;
import usecase.CameraRuntime;
import usecase.Releasable;
import usecase.ShutdownExecutor;
import usecase.StateValue;
import usecase.SurfaceOutputEvent;
import usecase.SurfaceProvisionRequest;

public final class TaskRunnable implements Runnable {
    /**
     * Selects the action in run: values 0 through 28 each have a case, and every other value,
     * negatives included, takes the default branch.
     */
    public final int kind;
    /**
     * Receiver of the action, whose expected type depends on kind; for kind 24 it is an app name
     * string, and for kind 25 it is an Intent.
     */
    public final Object target;
    /**
     * Operand passed to the target; kind 28 accepts null here, while kind 17 accepts a null target
     * instead.
     */
    public final Object argument;
    /**
     * Stores the three values without checking them, so a type mismatch shows up only when run
     * casts them.
     */
    public TaskRunnable(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    /**
     * Dispatches on kind, and each branch makes its calls on whichever thread runs this; only kind
     * 18 forwards work to another executor.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public void run() {
        switch (kind) {
            case 0:
                // Delivers the retrieved typeface to the callbacks object on the running thread.
                FontCallbacks activity = (FontCallbacks) target;
                Typeface typeface = (Typeface) argument;
                activity.onFontRetrieved(typeface);
                break;
            case 1:
                GlSurfaceProcessor glProcessor = (GlSurfaceProcessor) target;
                QueuedRequest queuedRequest = (QueuedRequest) argument;
                // Queues the request on the processor's pending list instead of handling it now.
                glProcessor.pendingTasks.add(queuedRequest);
                break;
            case 2:
                GlSurfaceProcessor processor = (GlSurfaceProcessor) target;
                OutputSurface output = (OutputSurface) argument;
                // Gets the output's Surface, passing the GL executor and an OutputCloseHandler
                // tied to this processor and output. The renderer then registers the surface, and
                // outputSurfaces records it under its output.
                Surface surface = output.getSurface(
                        processor.glExecutor,
                        new OutputCloseHandler(1, processor, output)
                );
                processor.renderer.registerOutputSurface(surface);
                processor.outputSurfaces.put(output, surface);
                break;
            case 3:
                GlSurfaceProcessor useCaseProcessor = (GlSurfaceProcessor) target;
                SurfaceProvisionRequest provisionRequest = (SurfaceProvisionRequest) argument;
                // The input count is raised before the GL checks, so it stays incremented even if
                // a check throws.
                useCaseProcessor.inputSurfaceCount++;
                GlRenderer glRenderer = useCaseProcessor.renderer;
                // The renderer's initialized flag and its GL thread are checked through GlChecks
                // before any texture is created from its external texture id.
                GlChecks.checkInitialized(glRenderer.initialized, true);
                GlChecks.checkThread(glRenderer.glThread);

                SurfaceTexture inputSurfaceTexture =
                        new SurfaceTexture(glRenderer.externalTextureId);

                Size resolution = provisionRequest.resolution;
                // The buffer size is set to the requested resolution, for example 1920x1080,
                // before a Surface wrapping the texture is created and handed out.
                inputSurfaceTexture.setDefaultBufferSize(
                        resolution.getWidth(), resolution.getHeight());
                Surface inputSurface = new Surface(inputSurfaceTexture);
                BoundExecutor glExecutor = useCaseProcessor.glExecutor;

                // Info updates and the release callback are both delivered on the GL executor, and
                // InputSurfaceReleaser is given the texture and surface created here.
                provisionRequest.setInfoListener(glExecutor, new IndexedListener(1, useCaseProcessor, provisionRequest));
                provisionRequest.provideSurface(inputSurface, glExecutor,
                        new InputSurfaceReleaser(useCaseProcessor, provisionRequest, inputSurfaceTexture, inputSurface));

                // Frame callbacks go to the processor itself through its glHandler, so they arrive
                // on that handler's thread.
                inputSurfaceTexture.setOnFrameAvailableListener(
                        useCaseProcessor, useCaseProcessor.glHandler);
                break;
            case 4:
                OutputSurface action = (OutputSurface) target;
                // The reference is read when this runs, not when it was queued, so whichever
                // consumer it holds at that moment receives the SurfaceOutputEvent built from the
                // output.
                AtomicReference reference = (AtomicReference) argument;
                ((ValueConsumer) reference.get()).accept(
                        new SurfaceOutputEvent(action));
                break;
            case 5:
                DualGlSurfaceProcessor dualUseCaseProcessor = (DualGlSurfaceProcessor) target;
                SurfaceProvisionRequest dualRequest = (SurfaceProvisionRequest) argument;
                // Follows the same flow as kind 3, but the request's primary flag picks either the
                // primary or the secondary texture id from the dual renderer.
                dualUseCaseProcessor.inputSurfaceCount++;
                DualGlRenderer dualRenderer = dualUseCaseProcessor.renderer;
                boolean primary = dualRequest.primary;
                Size textureResolution = dualRequest.resolution;
                GlChecks.checkInitialized(dualRenderer.initialized, true);
                GlChecks.checkThread(dualRenderer.glThread);
                int surfaceTextureId = primary ? dualRenderer.primaryTextureId
                        : dualRenderer.secondaryTextureId;
                SurfaceTexture surfaceTexture = new SurfaceTexture(surfaceTextureId);
                surfaceTexture.setDefaultBufferSize(
                        textureResolution.getWidth(), textureResolution.getHeight());
                Surface textureSurface = new Surface(surfaceTexture);

                dualRequest.provideSurface(textureSurface, dualUseCaseProcessor.glExecutor,
                        new TextureReleaser(dualUseCaseProcessor, surfaceTexture, textureSurface));

                // Only the secondary texture registers a frame-available listener; the primary
                // texture is just stored on the processor.
                if (primary) {
                    dualUseCaseProcessor.primaryTexture = surfaceTexture;
                } else {
                    dualUseCaseProcessor.secondaryTexture = surfaceTexture;
                    surfaceTexture.setOnFrameAvailableListener(
                            dualUseCaseProcessor, dualUseCaseProcessor.glHandler);
                }
                break;
            case 6:
                DualGlSurfaceProcessor dualProcessor = (DualGlSurfaceProcessor) target;
                OutputSurface dualOutput = (OutputSurface) argument;
                // Does the same as kind 2 for the dual processor, with OutputCloseHandler index 2
                // instead of 1.
                Surface dualSurface = dualOutput.getSurface(
                        dualProcessor.glExecutor,
                        new OutputCloseHandler(2, dualProcessor, dualOutput)
                );
                dualProcessor.renderer.registerOutputSurface(dualSurface);
                dualProcessor.outputSurfaces.put(dualOutput, dualSurface);
                break;
            case 7:
                JobService jobService = (JobInfoSchedulerService) target;
                JobParameters params = (JobParameters) argument;
                // Passing false to jobFinished tells the JobScheduler that the job does not need
                // to be rescheduled.
                jobService.jobFinished(params, false);
                break;
            case 8:
                IntentHandler intentHandler = (IntentHandler) target;
                Intent messageIntent = (Intent) argument;
                intentHandler.handleIntent(messageIntent);
                break;
            case 9:
                UnregisterTask unregisterTask = (UnregisterTask) target;
                CompletionSource source = (CompletionSource) argument;
                try {
                    // The value that execute returns becomes the task result. Any Exception it
                    // throws fails the source instead, and Errors are not caught here.
                    source.setResult(unregisterTask.execute());
                } catch (Exception e) {
                    source.setException(e);
                }
                break;
            case 10:
                CaptureResultDispatcher dispatcher = (CaptureResultDispatcher) target;
                TotalCaptureResult newFrame = (TotalCaptureResult) argument;
                // Listeners that return true are collected and removed after the loop, because
                // removing them from the HashSet while iterating would throw
                // ConcurrentModificationException. As a result, each listener that reports true is
                // dropped once this frame has been seen by all listeners.
                Set<CaptureResultListener> applied = new HashSet<>();
                HashSet<CaptureResultListener> listeners = dispatcher.listeners;
                for (CaptureResultListener listener : listeners) {
                    if (listener.onCaptureResult(newFrame)) {
                        applied.add(listener);
                    }
                }
                if (!applied.isEmpty()) {
                    listeners.removeAll(applied);
                }
                break;
            case 11:
                CameraController controller = (CameraController) target;
                String caseID = (String) argument;
                // Marks the use case inactive, and removes its entry only if it is also not
                // attached. The session config is updated in every case, even when the id is
                // unknown.
                controller.debugLog(String.format("Use case %s INACTIVE", caseID), null);
                Map<String, AttachInfo> stateMap = controller.attachState.attachInfo;
                if (stateMap.containsKey(caseID)) {
                    AttachInfo state = stateMap.get(caseID);
                    state.active = false;
                    if (!state.attached) {
                        stateMap.remove(caseID);
                    }
                }
                controller.updateSessionConfig();
                break;
            case 12:
                ResultReceiver receiver = (ResultReceiver) target;
                ResultData data = (ResultData) argument;
                receiver.receive(data);
                break;
            case 13:
                Surface releasedSurface = (Surface) target;
                SurfaceTexture releasedTexture = (SurfaceTexture) argument;
                // Releases the Surface first and then the SurfaceTexture.
                releasedSurface.release();
                releasedTexture.release();
                break;
            case 14:
                SessionRegistry registry = (SessionRegistry) target;
                SessionEvent event = (SessionEvent) argument;
                registry.register(event);
                break;
            case 15:
                DataSource presenceSource = (DataSource) target;
                ResultCompleter completer = (ResultCompleter) argument;
                try {
                    // Each camera id becomes its own CameraIdentifier holding a one-element list;
                    // for example, ids "0" and "1" give two identifiers, [0] and [1].
                    String[] cameraIdList = ((CameraManagerAccess) presenceSource.cameraManager)
                            .cameraIds();
                    List<CameraIdentifier> cameraList = new ArrayList<>(
                            cameraIdList.length);
                    for (String cameraId : cameraIdList) {
                        ArrayList concurrentCameraIds = new ArrayList<>(
                                new ArrayAsList(new String[] {cameraId}));
                        CameraIdentifier
                                cameraInfo = new CameraIdentifier(
                                concurrentCameraIds, null);
                        cameraList.add(cameraInfo);
                    }
                    // The refreshed list is logged, then published with a null error, then set on
                    // the completer, in that order.
                    Log.d("Camera2PresenceSrc",
                            "[FetchData] Refreshed camera list: "
                                    + CollectionFormatting.joinToString(cameraList, null, null, null, null, 63));
                    presenceSource.publish(cameraList, null);
                    completer.set(cameraList);
                } catch (CameraAccessError
                        e) {
                    Log.e("Camera2PresenceSrc",
                            "[FetchData] Failed to get camera list for refresh.", e);
                    // On CameraAccessError, the wrapped CameraListError is published with a null
                    // list and also fails the completer, so both paths report the same error
                    // object.
                    CameraListError throwable = new CameraListError(e);
                    presenceSource.publish(null, throwable);
                    completer.setException(throwable);
                }
                break;
            case 16:
                Releasable resource = (Releasable) target;
                WriterHolder writerHolder = (WriterHolder) argument;
                // The resource is released and the writer is marked inactive before the
                // ImageWriter, if there is one, gets closed.
                resource.release();
                ((AtomicBoolean) writerHolder.active).set(false);
                ImageWriter imageWriter = (ImageWriter) writerHolder.imageWriter;
                if (imageWriter != null) {
                    imageWriter.close();
                }
                break;
            case 17:
                IdGroup idGroup = (IdGroup) target;
                DataSource dataSource = (DataSource) argument;
                Set<Object> resolvedSet =
                        new HashSet<>();

                // A null group yields an empty set, so the callback still runs, just with no ids.
                if (idGroup != null) {
                    resolvedSet.addAll(idGroup.ids);
                }

                ((IndexedFunction) dataSource.callback).apply(resolvedSet);
                break;
            case 18:
                Executor executor = (Executor) target;

                Runnable command = (Runnable) argument;

                // Only forwards the command; when and on which thread it runs is up to the given
                // executor.
                executor.execute(command);

                break;
            case 19:
                RecordingController recordingController = (RecordingController) target;

                RecordingEvent recordingEvent = (RecordingEvent) argument;

                // Passes the event straight to the controller's listener on the running thread.
                recordingController.eventListener.accept(recordingEvent);
                break;
            case 20:
                StreamTracker tracker = (StreamTracker) target;

                PendingTask pendingTask = (PendingTask) argument;

                // Compares by identity, so a task that is no longer the tracker's current one is
                // ignored and a late completion of a replaced task does nothing.
                if (pendingTask == tracker.currentTask) {

                    tracker.onTaskFinished();
                }
                break;
            case 21:
                SessionListener sessionListener = (SessionListener) target;

                SessionBuilderBase sessionBuilder = (SessionBuilder) argument;

                // Removes the listener from both the capture builder callbacks and the state
                // callbacks, which detaches it from the session builder.
                sessionBuilder.captureBuilder.callbacks.remove(sessionListener);

                sessionBuilder.stateCallbacks.remove(sessionListener);

                break;
            case 22:
                GlRenderer renderer = (GlRenderer) target;

                Surface outputSurface = (Surface) argument;

                // Gives the surface to the renderer's surface target on the running thread.
                renderer.surfaceTarget.acceptSurface(outputSurface);

                break;
            case 23:
                PendingFuture future = (PendingFuture) target;

                Result result = (Result) argument;

                try {
                    // future.get blocks until the future completes. Its value, cast to
                    // QueryResult, is reported as success, and either interruption or a failed
                    // computation is reported as an error on the same result.
                    ResultUtils.success((QueryResult) future.get(), result);

                } catch (InterruptedException ex) {

                    ResultUtils.error(ex, result);

                } catch (ExecutionException ex) {

                    ResultUtils.error(ex, result);
                }
                break;
            case 24:
                String appName = (String) target;

                CompletionSource completion = (CompletionSource) argument;
                try {
                    // An IllegalStateException from looking up or deleting the instance completes
                    // with null, just like a successful delete; any other Exception fails the
                    // completion.
                    AppInstance appInstance =
                            AppInstance.getInstance(appName);
                    appInstance.delete();
                    completion.setResult(null);
                } catch (IllegalStateException ex) {
                    completion.setResult(null);
                } catch (Exception ex) {
                    completion.setException(ex);
                }
                break;
            case 25:
                // Process intent from event.
                Intent intent = (Intent) target;
                CountDownLatch latch = (CountDownLatch) argument;
                // Passes the intent and the latch on together; this branch does not count the
                // latch down itself.
                FlutterFirebaseMessagingBackgroundService.i.x(intent, latch);
                break;
            case 26:
                k_2 editingPlugin = (k_2) target;
                UpdateListener updateListener = (UpdateListener) argument;
                // Calls the listener with the plugin object as the updated value.
                updateListener.onUpdate(editingPlugin);
                break;
            case 27:
                CameraRuntime cameraRuntime = (CameraRuntime) target;
                ResultCompleter runtimeCompleter = (ResultCompleter) argument;
                CameraCoordinator coordinator = cameraRuntime.cameraCoordinator;
                CameraStateCache stateCache = coordinator.cameraCache;
                // The four collections and the count are reset together under the cache lock, so
                // code synchronizing on that lock never sees a partly cleared cache.
                synchronized (stateCache.lock) {
                    stateCache.entries.clear();
                    stateCache.states.clear();
                    stateCache.listeners.clear();
                    stateCache.pending.clear();
                    stateCache.count = 0;
                }
                coordinator.availabilityRegistry.shutdown();
                if (cameraRuntime.handlerThread != null) {
                    Executor runtimeExecutor = cameraRuntime.executor;
                    // The delegate is shut down only when the runtime has a handler thread and its
                    // executor is a ShutdownExecutor. The isShutdown check under the executor's
                    // lock means a second run skips the shutdown.
                    if (runtimeExecutor instanceof ShutdownExecutor) {
                        ShutdownExecutor sequentialExecutor = (ShutdownExecutor) runtimeExecutor;
                        synchronized (sequentialExecutor.lock) {
                            if (!sequentialExecutor.delegate.isShutdown()) {
                                sequentialExecutor.delegate.shutdown();
                            }
                        }
                    }
                    // Quits the handler thread after its executor has stopped accepting work.
                    cameraRuntime.handlerThread.quit();
                }
                // The completer is set only after every teardown step returns, so an exception
                // from any step leaves it unset.
                runtimeCompleter.set(null);
                break;
            case 28:
                Releasable firstResource = (Releasable) target;

                Releasable secondResource = (Releasable) argument;

                firstResource.release();
                // The second resource may be null, in which case only the first is released; the
                // first one must not be null.
                if (secondResource != null) {
                    secondResource.release();
                }
                break;
            default:
                // Every kind without its own case ends up here, for example 29 or -1, and the
                // listener is notified with the state value.
                StateValue stateValue = (StateValue) target;
                UpdateListener stateListener = (UpdateListener) argument;
                stateListener.onUpdate(stateValue);
        }
    }
}
