/*
 * Robolectric tests for TaskRunnable, which performs one action chosen by a kind number on a
 * target with an argument. They cover GL surface processors, messaging service hooks, camera list
 * loading, resource release and camera runtime teardown. The got list collects whatever the
 * callbacks receive, in order. Work posted to the main handler runs only when a test idles the
 * main looper.
 */
package dispatch;

import static org.junit.Assert.*;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Size;
import android.view.Surface;

import app.FontCallbacks;
import apps.AppInstance;
import camera2.*;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import compat.CameraManagerAccess;
import core.*;
import dualprocessing.*;
import executor.ExecutorHandle;
import futures.*;
import io.flutter.plugin.editing.k_2;
import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingBackgroundService;
import java.util.*;
import java.util.concurrent.*;
import java.util.concurrent.atomic.AtomicBoolean;
import media.QueryResult;
import messaging.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;
import plugin.AppRegistry;
import presence.DataSource;
import processing.*;
import recording.*;
import results.Result;
import selection.IdGroup;
import shared.*;
import tasks.CompletionSource;
import usecase.*;

@RunWith(RobolectricTestRunner.class)
public class TaskRunnableTest {
    /**
     * A small fixed size for provision requests; any valid size does.
     */
    private static final Size SIZE = new Size(4, 3);
    /**
     * JUnit builds a fresh instance for every test, so this list starts empty each time.
     */
    private final List<Object> got = new ArrayList<>();

    private static void run(int kind, Object target, Object argument) {
        new TaskRunnable(kind, target, argument).run();
    }

    private static ExecutorHandle main() {
        return new ExecutorHandle(new Handler(Looper.getMainLooper()));
    }

    /**
     * Asserts that the future has already finished, then returns its value through join.
     */
    private static Object done(PendingFuture future) {
        assertTrue(future.isDone());
        return future.join();
    }

    /**
     * Yields the future's exception, or null when it succeeded.
     */
    private static Throwable failure(PendingFuture future) {
        return future.handle((v, e) -> e).getNow(null);
    }

    /**
     * Marks the renderer initialized and records the test thread as its GL thread before any
     * processor task uses it.
     */
    private static <R extends GlRenderer> R ready(R renderer) {
        renderer.initialized.set(true);
        renderer.glThread = Thread.currentThread();
        return renderer;
    }

    @Test
    public void fontReachesCallbacks() {
        // Kind 0 hands the typeface to onFontRetrieved.
        run(0, new FontCallbacks() {
            public void onFontRetrieved(Typeface typeface) { got.add(typeface); }
        }, Typeface.DEFAULT_BOLD);
        assertEquals(List.of(Typeface.DEFAULT_BOLD), got);
    }

    @Test
    public void glProcessors() {
        var renderer = ready(new GlRenderer());
        var p = new GlSurfaceProcessor<>(renderer, main().handler);
        var request = new QueuedRequest();
        // Kind 1 queues the request on the processor instead of running it.
        run(1, p, request);
        assertEquals(List.of(request), p.pendingTasks);
        var out = new OutputSurface(new Surface(new SurfaceTexture(1)));
        // Kind 2 registers the output's surface with the renderer and maps the OutputSurface to
        // that Surface.
        run(2, p, out);
        assertEquals(Set.of(out.surface), renderer.surfaces);
        assertSame(out.surface, p.outputSurfaces.get(out));
        // Kind 4 takes the output together with its close listener; afterwards the output is gone
        // from outputSurfaces.
        run(4, out, out.closeListener);
        assertTrue(p.outputSurfaces.isEmpty());
        var input = new SurfaceProvisionRequest(SIZE, false);
        // Kind 3 provides an input surface. Releasing it posts cleanup to the main looper, which
        // invalidates the surface and brings the input count back to 0.
        run(3, p, input);
        input.release();
        ShadowLooper.idleMainLooper();
        assertFalse(input.surface.isValid());
        assertEquals(0, p.inputSurfaceCount);
        var dualRenderer = ready(new DualGlRenderer());
        var dual = new DualGlSurfaceProcessor(dualRenderer, p.glHandler);
        var primary = new SurfaceProvisionRequest(SIZE, true);
        // The dual processor keeps a primary texture and a secondary texture, chosen by each
        // request's primary flag.
        run(5, dual, primary);
        run(5, dual, new SurfaceProvisionRequest(SIZE, false));
        assertNotNull(dual.primaryTexture);
        assertNotNull(dual.secondaryTexture);
        // Releasing only the primary input invalidates its surface and leaves one input counted.
        primary.release();
        ShadowLooper.idleMainLooper();
        assertFalse(primary.surface.isValid());
        assertEquals(1, dual.inputSurfaceCount);
        var dualOut = new OutputSurface(new Surface(new SurfaceTexture(2)));
        run(6, dual, dualOut);
        assertEquals(Set.of(dualOut.surface), dualRenderer.surfaces);
        assertSame(dualOut.surface, dual.outputSurfaces.get(dualOut));
        renderer.surfaceTarget = got::add;
        // Kind 22 forwards a surface to the renderer's surfaceTarget.
        run(22, renderer, out.surface);
        assertEquals(List.of(out.surface), got);
    }

    @Test
    public void jobFinishedWithoutReschedule() {
        var service = Robolectric.buildService(JobInfoSchedulerService.class).get();
        // Kind 7 finishes the job without asking for a reschedule.
        run(7, service, null);
        var shadow = Shadows.shadowOf(service);
        assertTrue(shadow.getIsJobFinished());
        assertFalse(shadow.getIsRescheduleNeeded());
    }

    @Test
    public void messaging() throws Exception {
        var intent = new Intent("message");
        run(8, (IntentHandler) got::add, intent);
        assertEquals(List.of(intent), got);
        var unregistered = new CompletionSource();
        // Kind 9 completes the source with the unregister call's value, or with the exception that
        // the call throws.
        run(9, (UnregisterTask) () -> "token", unregistered);
        assertEquals("token", done(unregistered.task));
        var boom = new Exception();
        var failed = new CompletionSource();
        run(9, (UnregisterTask) () -> { throw boom; }, failed);
        assertSame(boom, failure(failed.task));
        AppRegistry.entries.put("app", new AppInstance("app"));
        var deleted = new CompletionSource();
        // Kind 24 removes the named app from the static registry and completes with null. An
        // unknown name also completes with null.
        run(24, "app", deleted);
        assertFalse(AppRegistry.entries.containsKey("app"));
        assertNull(done(deleted.task));
        var missing = new CompletionSource();
        run(24, "missing", missing);
        assertNull(done(missing.task));
        var latch = new CountDownLatch(1);
        // The await is bounded, so a latch that never counts down fails the test after five
        // seconds instead of hanging it.
        run(25, intent, latch);
        assertTrue(latch.await(5, TimeUnit.SECONDS));
        assertTrue(FlutterFirebaseMessagingBackgroundService.i.handled.contains(intent));
    }

    @Test
    public void captureResultsDropDoneListeners() {
        var dispatcher = new CaptureResultDispatcher();
        var result = TotalCaptureResultBuilder.newBuilder().build();
        CaptureResultListener finished = got::add;
        // A listener that returns true is dropped after the result. This one returns false,
        // because add returns true, so it stays registered.
        CaptureResultListener more = r -> !got.add(r);
        dispatcher.listeners.addAll(List.of(finished, more));
        run(10, dispatcher, result);
        assertEquals(List.of(result, result), got);
        assertEquals(Set.of(more), dispatcher.listeners);
    }

    @Test
    public void useCaseInactive() {
        // A null manager and a null handler are enough here.
        var controller = new CameraController(null, "0", null);
        Map<String, AttachInfo> info = controller.attachState.attachInfo;
        for (String id : List.of("kept", "dropped", "live")) {
            var state = new AttachInfo();
            state.active = true;
            state.attached = !id.equals("dropped");
            info.put(id, state);
        }
        // Kind 11 marks an attached use case inactive but keeps it, and removes one that is not
        // attached. The session config then holds only the ids still active, here live.
        run(11, controller, "kept");
        run(11, controller, "dropped");
        assertFalse(info.get("kept").active);
        assertEquals(Set.of("kept", "live"), info.keySet());
        assertEquals(List.of("live"), controller.sessionConfig);
    }

    @Test
    public void handsValuesOn() {
        var data = new ResultData();
        // Kind 12 passes the data to the receiver, and kind 14 appends the event to the registry.
        run(12, (ResultReceiver) got::add, data);
        var registry = new SessionRegistry();
        var event = new SessionEvent();
        run(14, registry, event);
        assertEquals(List.of(event), registry.events);
        // Kind 18 posts the command to the handler, so it runs only once the main looper idles.
        run(18, main(), (Runnable) () -> got.add("command"));
        ShadowLooper.idleMainLooper();
        var recording = new RecordingController();
        recording.eventListener = got::add;
        var recorded = new RecordingEvent();
        run(19, recording, recorded);
        var plugin = new k_2();
        // Kind 26 notifies the listener with the plugin itself, and kind -1 does the same with the
        // state value.
        run(26, plugin, (UpdateListener) got::add);
        var state = new StateValue();
        run(-1, state, (UpdateListener) got::add);
        assertEquals(List.of(data, "command", recorded, plugin, state), got);
    }

    /**
     * Adds cameras "0" and "1" to the shadow manager and registers an observer on the main handler
     * that records both values and errors.
     */
    private DataSource source() {
        var source = new DataSource();
        var manager = RuntimeEnvironment.getApplication().getSystemService(CameraManager.class);
        for (String id : List.of("0", "1")) {
            Shadows.shadowOf(manager).addCamera(id, ShadowCameraCharacteristics.newCameraCharacteristics());
        }
        source.cameraManager = new CameraManagerAccess(manager);
        source.addObserver(main(), new ValueObserver() {
            public void onValue(Object value) { got.add(value); }
            public void onError(Throwable error) { got.add(error); }
        });
        return source;
    }

    @Test
    public void cameraListRefreshed() {
        var completer = new ResultCompleter();
        // Kind 15 reads the camera ids. After idling, the completer holds one identifier per
        // camera, [0] and [1], and the observer received that same list once.
        run(15, source(), completer);
        ShadowLooper.idleMainLooper();
        List<?> cameras = (List<?>) done(completer.future);
        assertEquals(List.of(cameras), got);
        assertEquals(List.of(List.of("0"), List.of("1")), cameras.stream().map(c -> ((CameraIdentifier) c).ids).toList());
    }

    /**
     * Shadow whose id listing always fails, which drives the error path.
     */
    @Implements(CameraManager.class)
    public static class UnreadableCameras extends ShadowCameraManager {
        @Implementation
        protected String[] getCameraIdList() throws CameraAccessException {
            throw new CameraAccessException(CameraAccessException.CAMERA_ERROR);
        }
    }

    @Test
    @Config(shadows = UnreadableCameras.class)
    public void cameraListUnreadable() {
        var completer = new ResultCompleter();
        run(15, source(), completer);
        ShadowLooper.idleMainLooper();
        // The CameraAccessException comes back wrapped as a CameraListError, both in the future
        // and in what the observer got.
        Throwable error = failure(completer.future);
        assertTrue(error instanceof CameraListError);
        assertEquals(List.of(error), got);
    }

    @Test
    public void resourcesReleased() {
        Releasable resource = () -> got.add("released");
        var holder = new WriterHolder();
        // Kind 16 releases the resource and switches the writer holder's active flag to false.
        run(16, resource, holder);
        assertFalse(((AtomicBoolean) holder.active).get());
        // Kind 28 releases both its target and its argument and skips a null argument, so the
        // count is 1 + 2 + 1 = 4 releases.
        run(28, resource, resource);
        run(28, resource, null);
        assertEquals(4, got.size());
    }

    @Test
    public void idGroupReachesCallback() {
        var group = new IdGroup();
        group.ids.add("0");
        var source = new DataSource();
        // This local list hides the field, so the test records into a list of its own.
        var got = new ArrayList<Object>();
        source.callback = new IndexedFunction(0) {
            @Override
            public Object apply(Object value) {
                got.add(value);
                return value;
            }
        };
        // Kind 17 passes the group's ids to the callback as a set, so a null group gives an empty
        // set. With a null callback it throws NullPointerException.
        run(17, group, source);
        run(17, null, source);
        assertEquals(List.of(Set.of("0"), Set.of()), got);
        source.callback = null;
        assertThrows(NullPointerException.class, () -> run(17, group, source));
    }

    @Test
    public void onlyCurrentTaskFinishes() {
        var tracker = new StreamTracker();
        var task = new PendingTask();
        tracker.currentTask = task;
        // Kind 20 clears currentTask only when the finished task is that same instance.
        run(20, tracker, new PendingTask());
        assertSame(task, tracker.currentTask);
        run(20, tracker, task);
        assertNull(tracker.currentTask);
    }

    @Test
    public void sessionListenerRemoved() {
        SessionListener listener = new SessionListener() {};
        var builder = new SessionBuilder();
        builder.captureBuilder.callbacks.add(listener);
        builder.stateCallbacks.add(listener);
        // Kind 21 removes the listener from both of the builder's callback lists.
        run(21, listener, builder);
        assertTrue(builder.captureBuilder.callbacks.isEmpty());
        assertTrue(builder.stateCallbacks.isEmpty());
    }

    @Test
    public void futureGoesToResult() {
        Result result = new Result() {
            public void success(Object value) { got.add(value); }
            // Kind 23 passes failures on wrapped, so error unwraps the cause in order to record
            // boom itself.
            public void error(Exception error) { got.add(error.getCause()); }
        };
        var query = new QueryResult();
        var ok = new PendingFuture();
        ok.complete(query);
        run(23, ok, result);
        var boom = new Exception();
        var failed = new PendingFuture();
        failed.completeExceptionally(boom);
        run(23, failed, result);
        assertEquals(List.of(query, boom), got);
    }

    @Test
    public void runtimeTornDown() throws Exception {
        var coordinator = new CameraCoordinator(() -> got.add("shutdown"));
        var cache = coordinator.cameraCache;
        // The cache is filled first so that teardown has something to clear.
        cache.entries.put("0", 1);
        cache.states.put("0", 1);
        cache.listeners.add(1);
        cache.pending.add(1);
        cache.count = 1;
        var thread = new HandlerThread("camera");
        thread.start();
        var service = Executors.newSingleThreadExecutor();
        var completer = new ResultCompleter();
        // Kind 27 clears the cache, calls the coordinator's shutdown hook, shuts the executor
        // service down, ends the handler thread and completes with null.
        run(27, new CameraRuntime(coordinator, thread, new ShutdownExecutor(service)), completer);
        assertTrue(cache.entries.isEmpty() && cache.states.isEmpty() && cache.count == 0);
        assertTrue(cache.listeners.isEmpty() && cache.pending.isEmpty());
        assertEquals(List.of("shutdown"), got);
        assertTrue(service.isShutdown());
        // Waits up to five seconds for the handler thread to end.
        thread.join(5000);
        assertFalse(thread.isAlive());
        assertNull(done(completer.future));
        var kept = Executors.newSingleThreadExecutor();
        var alone = new ResultCompleter();
        // With a null handler thread, teardown still completes with null, and this time the
        // executor service keeps running.
        run(27, new CameraRuntime(new CameraCoordinator(() -> {}), null, new ShutdownExecutor(kept)), alone);
        assertFalse(kept.isShutdown());
        assertNull(done(alone.future));
    }
}
