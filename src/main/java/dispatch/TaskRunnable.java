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
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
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

import plugin.AppRegistry;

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
import recording.SurfaceConsumer;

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

/**
 * Runs one of many small actions chosen by kind. Target and argument are cast to the types that
 * kind expects, so a mismatched pair fails with ClassCastException only when run, not when
 * constructed.
 */
public final class TaskRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;
    public TaskRunnable(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public void run() {
        // Any kind not listed, including negative values, falls to the default branch, which
        // treats target as StateValue and argument as UpdateListener.
        switch (kind) {
            case 0:
                FontCallbacks activity = (FontCallbacks) target;
                Typeface typeface = (Typeface) argument;
                activity.onFontRetrieved(typeface);
                break;
            case 1:
                GlSurfaceProcessor f = (GlSurfaceProcessor) target;
                QueuedRequest frameworks = (QueuedRequest) argument;
                f.pendingTasks.add(frameworks);
                break;
            case 2:
                GlSurfaceProcessor processor = (GlSurfaceProcessor) target;
                OutputSurface pAction = (OutputSurface) argument;
                // The surface is obtained with a close handler on the GL executor, registered with
                // the renderer, then stored in outputSurfaces keyed by its OutputSurface.
                Surface surface = pAction.getSurface(
                        processor.glExecutor,
                        new OutputCloseHandler(1, processor, pAction)
                );
                processor.renderer.registerOutputSurface(surface);
                processor.outputSurfaces.put(pAction, surface);
                break;
            case 3:
                GlSurfaceProcessor useCaseProcessor = (GlSurfaceProcessor) target;
                SurfaceProvisionRequest pendingValue = (SurfaceProvisionRequest) argument;
                // The count is raised before the checks, so it still grows if checkInitialized or
                // checkThread throws.
                useCaseProcessor.inputSurfaceCount++;
                GlRenderer surfaceOutputImpl = useCaseProcessor.renderer;
                // These checks must pass before a SurfaceTexture is bound to the renderer's
                // external texture id.
                GlChecks.checkInitialized((AtomicBoolean) surfaceOutputImpl.initialized, true);
                GlChecks.checkThread((Thread) surfaceOutputImpl.glThread);

                SurfaceTexture inputSurfaceTexture =
                        new SurfaceTexture(surfaceOutputImpl.externalTextureId);

                Size resolution = pendingValue.resolution;
                // Producers that do not set their own size deliver frames at the requested
                // resolution.
                inputSurfaceTexture.setDefaultBufferSize(
                        resolution.getWidth(), resolution.getHeight());
                Surface inputSurface = new Surface(inputSurfaceTexture);
                BoundExecutor glExecutor = useCaseProcessor.glExecutor;

                pendingValue.setInfoListener(glExecutor, new IndexedListener(1, useCaseProcessor, pendingValue));
                pendingValue.provideSurface(inputSurface, glExecutor,
                        new InputSurfaceReleaser(useCaseProcessor, pendingValue, inputSurfaceTexture, inputSurface));

                // Frame callbacks arrive on glHandler, and only after the info listener and the
                // releaser are in place.
                inputSurfaceTexture.setOnFrameAvailableListener(
                        useCaseProcessor, useCaseProcessor.glHandler);
                break;
            case 4:
                OutputSurface action = (OutputSurface) target;
                // The reference must hold a ValueConsumer when this runs. An empty reference fails
                // with NullPointerException.
                AtomicReference reference = (AtomicReference) argument;
                ((ValueConsumer) reference.get()).accept(
                        new SurfaceOutputEvent(action));
                break;
            case 5:
                DualGlSurfaceProcessor useCaseProcessor2 = (DualGlSurfaceProcessor) target;
                SurfaceProvisionRequest value = (SurfaceProvisionRequest) argument;
                useCaseProcessor2.inputSurfaceCount++;
                DualGlRenderer surfaceOutputImpl2 = useCaseProcessor2.renderer;
                // primary chooses both the texture id that backs the surface and the field that
                // keeps the texture.
                boolean isLastPendingResults = value.primary;
                Size textureResolution = value.resolution;
                GlChecks.checkInitialized((AtomicBoolean) surfaceOutputImpl2.initialized, true);
                GlChecks.checkThread((Thread) surfaceOutputImpl2.glThread);
                int surfaceTextureId = isLastPendingResults ? surfaceOutputImpl2.primaryTextureId
                        : surfaceOutputImpl2.secondaryTextureId;
                SurfaceTexture surfaceTexture = new SurfaceTexture(surfaceTextureId);
                surfaceTexture.setDefaultBufferSize(
                        textureResolution.getWidth(), textureResolution.getHeight());
                Surface textureSurface = new Surface(surfaceTexture);

                value.provideSurface(textureSurface, useCaseProcessor2.glExecutor,
                        new TextureReleaser(useCaseProcessor2, surfaceTexture, textureSurface));

                if (isLastPendingResults) {
                    useCaseProcessor2.primaryTexture = surfaceTexture;
                } else {
                    useCaseProcessor2.secondaryTexture = surfaceTexture;
                    // Only the secondary texture gets a frame listener here. Frames on the primary
                    // texture raise no callback from this branch.
                    surfaceTexture.setOnFrameAvailableListener(
                            useCaseProcessor2, useCaseProcessor2.glHandler);
                }
                break;
            case 6:
                DualGlSurfaceProcessor dualProcessor = (DualGlSurfaceProcessor) target;
                OutputSurface pAction_ = (OutputSurface) argument;
                Surface surface_ = pAction_.getSurface(
                        dualProcessor.glExecutor,
                        new OutputCloseHandler(2, dualProcessor, pAction_)
                );
                dualProcessor.renderer.registerOutputSurface(surface_);
                dualProcessor.outputSurfaces.put(pAction_, surface_);
                break;
            case 7:
                JobService jobService = (JobInfoSchedulerService) target;
                JobParameters params = (JobParameters) argument;
                int serviceFlag = JobInfoSchedulerService.a;
                // false tells JobScheduler not to reschedule the job.
                jobService.jobFinished(params, false);
                break;
            case 8:
                IntentHandler intentHandler = (IntentHandler) target;
                Intent idPayload = (Intent) argument;
                intentHandler.handleIntent(idPayload);
                break;
            case 9:
                UnregisterTask unregisterTask = (UnregisterTask) target;
                CompletionSource source = (CompletionSource) argument;
                try {
                    // An Exception from execute completes the source exceptionally instead of
                    // leaving it pending.
                    source.setResult(unregisterTask.execute());
                } catch (Exception e) {
                    source.setException(e);
                }
                break;
            case 10:
                CaptureResultDispatcher dispatcher = (CaptureResultDispatcher) target;
                TotalCaptureResult newFrame = (TotalCaptureResult) argument;
                // Listeners that return true are collected and removed after the loop, because
                // removing from the HashSet during iteration would make the iterator fail. Call
                // order follows the HashSet and is not fixed.
                Set<CaptureResultListener> applied = new HashSet<>();
                HashSet<CaptureResultListener> listeners = (HashSet<CaptureResultListener>) dispatcher.listeners;
                for (CaptureResultListener pollFrameTask : listeners) {
                    if (pollFrameTask.onCaptureResult(newFrame)) {
                        applied.add(pollFrameTask);
                    }
                }
                if (!applied.isEmpty()) {
                    listeners.removeAll(applied);
                }
                break;
            case 11:
                CameraController controller = (CameraController) target;
                String caseID = (String) argument;
                controller.debugLog(String.format("Use case %s INACTIVE", caseID), null);
                Map<String, AttachInfo> stateMap = (LinkedHashMap<String, AttachInfo>) controller.attachState.attachInfo;
                // An entry is dropped only when it is both inactive and detached. An attached use
                // case keeps its entry with active set to false.
                if (stateMap.containsKey(caseID)) {
                    AttachInfo state = stateMap.get(caseID);
                    state.active = false;
                    if (!state.attached) {
                        stateMap.remove(caseID);
                    }
                }
                // The session config is rebuilt even when the id was not in the map.
                controller.updateSessionConfig();
                break;
            case 12:
                ResultReceiver pushBufferTask = (ResultReceiver) target;
                ResultData dataTask = (ResultData) argument;
                pushBufferTask.receive(dataTask);
                break;
            case 13:
                Surface surface0 = (Surface) target;
                SurfaceTexture surface1 = (SurfaceTexture) argument;
                surface0.release();
                surface1.release();
                break;
            case 14:
                SessionRegistry registerTask = (SessionRegistry) target;
                SessionEvent dataTask1 = (SessionEvent) argument;
                registerTask.register(dataTask1);
                break;
            case 15:
                DataSource detectPostOut = (DataSource) target;
                ResultCompleter scope = (ResultCompleter) argument;
                try {
                    String[] cameraIdList = ((CameraManagerAccess) detectPostOut.cameraManager)
                            .cameraIds();
                    List<CameraIdentifier> cameraList = new ArrayList<>(
                            cameraIdList.length);
                    // Each camera id becomes its own one-element group. No multi-camera groups are
                    // built here.
                    for (String cameraId : cameraIdList) {
                        ArrayList concurrentCameraIds = new ArrayList<>(
                                new ArrayAsList(new String[] {cameraId}));
                        CameraIdentifier
                                cameraInfo = new CameraIdentifier(
                                concurrentCameraIds, null);
                        cameraList.add(cameraInfo);
                    }
                    Log.d("Camera2PresenceSrc",
                            "[FetchData] Refreshed camera list: "
                                    + CollectionFormatting.joinToString(cameraList, null, null, null, null, 63));
                    // Listeners see the list through publish before the completer is set. On
                    // CameraAccessError both receive the same CameraListError.
                    detectPostOut.publish(cameraList, null);
                    scope.set(cameraList);
                } catch (CameraAccessError
                        e) {
                    Log.e("Camera2PresenceSrc",
                            "[FetchData] Failed to get camera list for refresh.", e);
                    CameraListError throwable = new CameraListError(e);
                    detectPostOut.publish(null, throwable);
                    scope.setException(throwable);
                }
                break;
            case 16:
                Releasable forceTask = (Releasable) target;
                WriterHolder bundleTask = (WriterHolder) argument;
                // The resource is released and the holder marked inactive before the writer is
                // closed. A null writer is skipped.
                forceTask.release();
                ((AtomicBoolean) bundleTask.active).set(false);
                ImageWriter imageWriter = (ImageWriter) bundleTask.imageWriter;
                if (imageWriter != null) {
                    imageWriter.close();
                }
                break;
            case 17:
                IdGroup idGroup = (IdGroup) target;
                DataSource dataSource = (DataSource) argument;
                Set<Object> resolvedSet =
                        new HashSet<>();

                // A null group is allowed and adds no ids.
                if (idGroup != null) {
                    resolvedSet.addAll(idGroup.ids);
                }

                ((IndexedFunction) dataSource.callback).apply(resolvedSet);
                break;
            case 18:
                Executor executor = (Executor) target;

                Runnable command = (Runnable) argument;

                executor.execute(command);

                break;
            case 19:
                RecordingController recordingController = (RecordingController) target;

                RecordingEvent realTaskRunnable = (RecordingEvent) argument;

                recordingController.eventListener.accept(realTaskRunnable);
                break;
            case 20:
                StreamTracker taskPending = (StreamTracker) target;

                PendingTask pendingTask = (PendingTask) argument;

                // Only the task still current on the tracker finishes it. A completion for an
                // earlier task is ignored.
                if (pendingTask == taskPending.currentTask) {

                    taskPending.onTaskFinished();
                }
                break;
            case 21:
                SessionListener requestProf = (SessionListener) target;

                SessionBuilderBase sessionRequestData = (SessionBuilder) argument;

                ((ArrayList) sessionRequestData.captureBuilder.callbacks).remove(requestProf);

                sessionRequestData.stateCallbacks.remove(requestProf);

                break;
            case 22:
                GlRenderer renderer = (GlRenderer) target;

                Surface outputSurface = (Surface) argument;

                ((SurfaceConsumer) renderer.surfaceTarget).acceptSurface(outputSurface);

                break;
            case 23:
                PendingFuture secureTask = (PendingFuture) target;

                Result promiseProgram = (Result) argument;

                // Interruption and execution failure are both reported through ResultUtils.error
                // on the same result.
                try {
                    ResultUtils.success((QueryResult) secureTask.get(), promiseProgram);

                } catch (InterruptedException ex) {

                    ResultUtils.error(ex, promiseProgram);

                } catch (ExecutionException ex) {

                    ResultUtils.error(ex, promiseProgram);
                }
                break;
            case 24:
                String userDisplayName = (String) target;

                CompletionSource sourcePatch = (CompletionSource) argument;

                // The value is not used.
                HashMap registeredApps = AppRegistry.entries;
                try {
                    AppInstance appInstance =
                            AppInstance.getInstance(userDisplayName);
                    appInstance.delete();
                    sourcePatch.setResult(null);
                } catch (IllegalStateException ex) {
                    sourcePatch.setResult(null);
                } catch (Exception ex) {
                    sourcePatch.setException(ex);
                }
                break;
            case 25:
                // Process intent from event.
                Intent intent = (Intent) target;
                CountDownLatch latch = (CountDownLatch) argument;
                FlutterFirebaseMessagingBackgroundService.i.x(intent, latch);
                break;
            case 26:
                k_2 editingPlugin = (k_2) target;
                UpdateListener updateListener = (UpdateListener) argument;
                updateListener.onUpdate(editingPlugin);
                break;
            case 27:
                CameraRuntime cameraRuntime = (CameraRuntime) target;
                ResultCompleter completer1 = (ResultCompleter) argument;
                CameraCoordinator streamConfig = cameraRuntime.cameraCoordinator;
                CameraStateCache stateCache = streamConfig.cameraCache;
                // All cache fields are reset together under its lock, so no reader holding the
                // same lock sees a partial reset.
                synchronized (stateCache.lock) {
                    stateCache.entries.clear();
                    stateCache.states.clear();
                    stateCache.listeners.clear();
                    stateCache.pending.clear();
                    stateCache.count = 0;
                }
                streamConfig.availabilityRegistry.shutdown();
                // The executor is shut down only when a handler thread exists and the executor is
                // a ShutdownExecutor. The isShutdown check under its lock avoids a repeated
                // shutdown call.
                if (cameraRuntime.handlerThread != null) {
                    Executor executor3 = cameraRuntime.executor;
                    if (executor3 instanceof ShutdownExecutor) {
                        ShutdownExecutor sequentialExecutor = (ShutdownExecutor) executor3;
                        synchronized (sequentialExecutor.lock) {
                            if (!sequentialExecutor.delegate.isShutdown()) {
                                sequentialExecutor.delegate.shutdown();
                            }
                        }
                    }
                    cameraRuntime.handlerThread.quit();
                }
                // Completed only after every teardown step above has run.
                completer1.set(null);
                break;
            case 28:
                Releasable imageAnalysis2 = (Releasable) target;

                Releasable secondResource = (Releasable) argument;

                imageAnalysis2.release();
                // The second resource may be null. The first is released without a check.
                if (secondResource != null) {
                    secondResource.release();
                }
                break;
            default:
                StateValue imageAnalysis = (StateValue) target;
                UpdateListener provider = (UpdateListener) argument;
                provider.onUpdate(imageAnalysis);
        }
    }
}
