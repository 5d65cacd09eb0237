/*
 * Robolectric tests for ActionTask, a Runnable that acts on a target according to an integer kind.
 * Each test builds a fresh task and runs it at once on the test thread, then checks what happened
 * to the target. Where the work is posted to the main looper instead, the test idles the looper
 * before asserting. The camera tests use a shadow CameraManager that holds one fake camera.
 */
package camera.tasks;

import static org.junit.Assert.*;

import android.content.Intent;
import android.hardware.camera2.*;
import android.os.*;
import androidx.lifecycle.e0_2;
import async.TaskResult;
import camera2.*;
import capture.*;
import common.Holder;
import containers.IndexedMap;
import control.ControlState;
import core.TimeSource;
import effects.EffectOutput;
import engine.FontPrefetcher;
import executors.QueueDrainer;
import futures.*;
import imaging.SurfaceSpec;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.platform.k_2;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import plugin.ResponseHandler;
import processing.Processor;
import recording.*;
import rendering.*;
import support.*;
import tracking.*;
import util.TraceToken;
import wrappers.*;

@RunWith(RobolectricTestRunner.class)
public class ActionTaskTest {

    /**
     * Builds one task and runs it inline, so any exception it throws reaches the test.
     */
    static void run(int kind, Object target) {
        new ActionTask(kind, target).run();
    }

    /**
     * Adds camera "0" with default characteristics to the shadow manager and binds the controller
     * to the main looper, so open callbacks arrive only after the test idles it.
     */
    static CameraController camera() {
        CameraManager m = RuntimeEnvironment.getApplication().getSystemService(CameraManager.class);
        Shadows.shadowOf(m).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        return new CameraController(m, "0", new Handler(Looper.getMainLooper()));
    }

    @Test
    public void resolveAndCancel() {
        var state = new ControlState();
        FutureResolver r = state.pendingResolver = new FutureResolver();
        run(-1, state);
        // Running kind -1 twice shows it copes with a resolver that is already cleared: after both
        // runs the future is done and the field is null, with no exception.
        run(-1, state);
        assertTrue(r.future.isDone());
        assertNull(state.pendingResolver);
        var handle = new SurfaceHandle();
        handle.resolver = r = new FutureResolver();
        // Kind 27 completes the resolver held by a SurfaceHandle, and kind 5 cancels a bare
        // future.
        run(27, handle);
        assertTrue(r.future.isDone());
        var f = new PendingFuture();
        run(5, f);
        assertTrue(f.isCancelled());
    }

    @Test
    public void notifyTargets() {
        var calls = new ArrayList<>();
        // Each of these kinds calls its target's single method once, and the shared list records
        // the order of the calls.
        run(28, (ResponseHandler) () -> calls.add("flush"));
        run(26, (SinkMonitor) () -> calls.add("poll"));
        run(9, (RenderSession) () -> calls.add("close"));
        run(20, (Processor) () -> calls.add("shutdown"));
        var bridge = new SessionBridge();
        bridge.callback = () -> calls.add("closed");
        run(19, bridge);
        CaptureSession s1 = calls::add, s2 = calls::add;
        // A LinkedHashSet keeps insertion order, so the sessions are reached s1 then s2. The
        // expected list shows that each session is passed itself.
        run(22, new LinkedHashSet<>(List.of(s1, s2)));
        assertEquals(List.of("flush", "poll", "close", "shutdown", "closed", s1, s2), calls);
        var c = camera();
        c.openCamera();
        // Idling delivers the open callback, so c.device is set before kind 17 closes it.
        ShadowLooper.idleMainLooper();
        run(17, c.device);
        // Building a request on the closed device throws IllegalStateException, which shows that
        // the close took place.
        assertThrows(IllegalStateException.class, () -> c.device.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW));
    }

    @Test
    public void setupRetry() {
        var queued = new ArrayList<Runnable>();
        // The engine's executor only collects runnables, so the retried setup cannot run until the
        // test drains the list.
        var engine = new RecordingEngine(queued::add);
        var retry = new SetupRetry(engine, new SurfaceSpec(), new TimeSource(), 2);
        var ref = new TaskRef();
        ref.task = retry;
        // Kind 25 logs the attempt number and waits on engine.release. While that future is
        // pending nothing is queued.
        run(25, ref);
        assertEquals("Retry setupVideo #2", ShadowLog.getLogsForTag("Recorder").get(0).msg);
        assertTrue(queued.isEmpty());
        // Completing release lets the retry submit setupVideo to the engine executor. Draining the
        // queue then applies the retry's spec and time source.
        engine.release.complete(null);
        queued.forEach(Runnable::run);
        assertSame(retry.surfaceSpec, engine.surfaceSpec);
        assertSame(retry.timeSource, engine.timeSource);
        queued.clear();
        // A cancelled retry neither queues work nor logs again, so the Recorder tag still holds
        // exactly one message.
        retry.cancelled = true;
        run(25, ref);
        assertTrue(queued.isEmpty());
        assertEquals(1, ShadowLog.getLogsForTag("Recorder").size());
    }

    @Test
    public void subscriptionDispatch() {
        var got = new ArrayList<>();
        var reg = new Registry(got::add);
        Key k1 = new Key(), k2 = new Key();
        Entry e1 = new Entry(), e2 = new Entry();
        reg.entries.put(k1, e1);
        reg.entries.put(k2, e2);
        // The key set mixes a registered key with one the registry lacks. Only e1 is dispatched,
        // the unknown key is skipped and the subscription ends up detached.
        var sub = new Subscription(reg, Set.of(k1, new Key()));
        run(24, sub);
        assertTrue(sub.detached);
        assertEquals(List.of(e1), got);
        got.clear();
        // A null key set means every entry. HashMap order is unspecified, so the check compares as
        // a set.
        run(24, new Subscription(reg, null));
        assertEquals(Set.of(e1, e2), new HashSet<>(got));
    }

    @Test
    public void endTraceSection() {
        Trace.beginSection("s");
        var t = new TraceToken();
        t.name = "s";
        // Kind 23 ends the innermost open section, leaving none open and "s" among the finished
        // ones.
        run(23, t);
        assertTrue(ShadowTrace.getCurrentSections().isEmpty());
        assertTrue(ShadowTrace.getPreviousSections().contains("s"));
    }

    @Test
    public void submitBatch() {
        var batches = new ArrayList<>();
        // The batcher forwards its whole pending list as one batch to the consumer.
        var b = new CaptureBatcher(batches::add);
        b.pending.add("r");
        run(21, b);
        // The second run has nothing pending and sends no empty batch, so exactly one batch,
        // holding "r", is recorded.
        run(21, b);
        assertEquals(List.of(List.of("r")), batches);
        assertTrue(b.pending.isEmpty());
        // When the consumer throws, the exception escapes the task, yet the pending list is
        // cleared all the same.
        var failing = new CaptureBatcher(v -> { throw new RuntimeException(); });
        failing.pending.add("r");
        assertThrows(RuntimeException.class, () -> run(21, failing));
        assertTrue(failing.pending.isEmpty());
    }

    @Test
    public void openCloseReopen() {
        var c = camera();
        var ref = new ControllerRef();
        ref.controller = c;
        c.state = 10;
        // With c.state at 10, kind 4 opens the camera; the device appears only after the looper
        // idles.
        run(4, ref);
        ShadowLooper.idleMainLooper();
        assertNotNull(c.device);
        var w = new CameraStateWatcher(c, 1);
        c.state = 4;
        // With c.state at 4, kind 3 closes the device at once, without any idling.
        run(3, w);
        assertNull(c.device);
        var reopen = new ScheduledReopen(w);
        c.state = 7;
        // At c.state 7 the reopen opens the camera after idling. A second run at the same state
        // leaves the device null.
        run(18, reopen);
        ShadowLooper.idleMainLooper();
        assertNotNull(c.device);
        run(18, reopen);
        assertNull(c.device);
        c.state = 3;
        // At c.state 3 the reopen throws IllegalStateException.
        assertThrows(IllegalStateException.class, () -> run(18, reopen));
        c.state = 7;
        w.retriesLeft = 1;
        reopen.cancelled = true;
        // A cancelled reopen opens nothing, even with a retry left and the looper idled.
        run(18, reopen);
        ShadowLooper.idleMainLooper();
        assertNull(c.device);
    }

    @Test
    public void intentTimeout() {
        var req = new IntentRequest(new Intent("act"));
        // Kind 16 logs the timeout under the tag shown and completes the request with null. getNow
        // would return the fallback only while the task was still pending.
        run(16, req);
        assertEquals("Service took too long to process intent: act finishing.",
                ShadowLog.getLogsForTag("FirebaseMessaging").get(0).msg);
        assertNull(req.completion.task.getNow("pending"));
    }

    @Test
    public void saveQueue() {
        var prefs = RuntimeEnvironment.getApplication().getSharedPreferences("q", 0);
        var store = new QueueStore();
        store.items = new ArrayDeque<>(List.of("a", "b"));
        store.preferences = prefs;
        store.key = "k";
        store.separator = ",";
        // Kind 15 writes each item followed by the separator, so a and b become "a,b," with a
        // trailing comma.
        run(15, store);
        assertEquals("a,b,", prefs.getString("k", null));
    }

    @Test
    public void listenerOnPendingResult() {
        var holder = new CallbackHolder();
        var result = new TaskResult();
        holder.pendingResult = result;
        // Kind 14 hooks the pending result: the field keeps it until the result completes and is
        // cleared after that.
        run(14, holder);
        assertSame(result, holder.pendingResult);
        result.complete(null);
        assertNull(holder.pendingResult);
    }

    @Test
    public void releaseTargets() {
        var released = new ArrayList<>();
        var map = new IndexedMap();
        map.put(1, (RenderTarget) () -> released.add(1));
        map.put(2, (RenderTarget) () -> released.add(2));
        var holder = new Holder();
        holder.map = map;
        // Kind 11 releases every target in the holder's map in index order, here 1 then 2. Kind 13
        // does the same through QueueStore.items, giving 1 and 2 again.
        run(11, holder);
        var store = new QueueStore();
        store.items = map;
        run(13, store);
        // A holder without a map releases nothing and does not throw.
        run(11, new Holder());
        var out = new OutputHolder();
        out.target = () -> released.add("out");
        // closed was never set on this holder, yet kind 10 still releases its target; kind 12 does
        // the same for an effect output.
        run(10, out);
        var effect = new EffectOutput();
        effect.target = () -> released.add("effect");
        run(12, effect);
        assertEquals(List.of(1, 2, 1, 2, "out", "effect"), released);
    }

    @Test
    public void platformViewsAndFonts() {
        var views = new k_2();
        run(8, views);
        assertFalse(views.a);
        var p = new FontPrefetcher(new FlutterEngine());
        // Kind 7 leaves the prefetcher's engine marked as having prefetched the default font
        // manager.
        run(7, p);
        assertTrue(p.host.jni.defaultFontManagerPrefetched);
    }

    @Test
    public void drainQueue() {
        var posted = new ArrayList<Runnable>();
        var ran = new ArrayList<>();
        // The drainer posts its continuation through the given executor, which the test captures
        // so it can run it by hand.
        var d = new QueueDrainer(posted::add);
        d.queue.add((Runnable) () -> { throw new RuntimeException(); });
        d.queue.add((Runnable) () -> ran.add("2"));
        // The first runnable throws. The exception escapes, running drops back to false, and the
        // rest of the queue is posted again rather than lost.
        assertThrows(RuntimeException.class, () -> run(6, d));
        assertFalse(d.running.get());
        posted.remove(0).run();
        assertEquals(List.of("2"), ran);
        assertTrue(posted.isEmpty());
    }

    @Test
    public void captureStarted() {
        RequestTracker tracker = new RequestTracker(null), aborted = new RequestTracker(null);
        aborted.aborted = true;
        // The same setup runs once with a normal tracker and once with an aborted one; only the
        // normal tracker is marked started.
        for (RequestTracker t : List.of(tracker, aborted)) {
            var reg = new SessionRegistry();
            reg.listener = new CaptureListener(t);
            var n = new StartNotifier();
            n.registry = reg;
            run(2, n);
        }
        assertTrue(tracker.captureStarted);
        assertFalse(aborted.captureStarted);
    }

    @Test
    public void processLifecycle() {
        var owner = new e0_2();
        owner.a = 1;
        // Two runs of kind 1 with different field settings are expected to end in STARTED and then
        // CREATED.
        run(1, owner);
        assertEquals("STARTED", owner.f.state);
        assertFalse(owner.d);
        owner.a = 0;
        owner.b = 1;
        run(1, owner);
        assertEquals("CREATED", owner.f.state);
        assertTrue(owner.d);
    }

    @Test
    public void codecFinish() {
        var cb = new CodecCallback(new MediaEncoder("enc", null));
        // Kind 0 resets the codec callback synchronously, so isReset is already true on return.
        run(0, cb);
        assertTrue(cb.isReset);
    }
}
