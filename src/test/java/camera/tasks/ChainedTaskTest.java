/*
 * Robolectric tests for ChainedTask, which runs one action chosen by a kind number on a receiver
 * with a payload. Most tests hand a listener a payload and check that it arrived. The others cover
 * futures, merged sources, camera release bookkeeping, capture results and MediaCodec callbacks.
 * The codec events kinds 6 and 7 go through a second constructor that takes the kind last.
 */
package camera.tasks;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.ImageWriter;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.view.Surface;
import androidx.lifecycle.a0_2;
import androidx.lifecycle.z_2;
import capture.*;
import common.Holder;
import core.*;
import futures.FutureResolver;
import futures.PendingFuture;
import imaging.CapturedImage;
import java.io.File;
import java.time.Month;
import java.util.*;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import observables.MergedSource;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import support.CallbackHolder;
import video.StreamState;

@RunWith(RobolectricTestRunner.class)
public class ChainedTaskTest {
    /**
     * A single recorder for every callback interface these tests need. Each method appends its
     * argument, except onOutputFormat, which records the task's target rather than the task.
     */
    static class Rec implements ValueObserver, EncoderListener, plugin.Reply {
        final List<Object> got = new ArrayList<>();
        public void onValue(Object v) { got.add(v); }
        public void onError(Throwable e) { got.add(e); }
        public void onData(EncodedChunk c) { got.add(c); }
        public void onOutputFormat(CallbackTask t) { got.add(t.target); }
        public void success(Object r) { got.add(r); }
        public void error(Exception e) { got.add(e); }
    }

    static void run(int kind, Object receiver, Object payload) {
        new ChainedTask(kind, receiver, payload).run();
    }

    static z_2 live(Object v) {
        z_2 s = new z_2();
        s.j(v);
        return s;
    }

    @Test
    public void listenersGetValues() {
        List<Object> got = new ArrayList<>();
        Surface surface = new Surface(new SurfaceTexture(0));
        ImageWriter writer = ImageWriter.newInstance(surface, 1);
        // Kinds 29 and 10 pass the writer and the surface straight to single-method listeners, in
        // call order.
        run(29, (camera2.ImageReleaseListener) got::add, writer);
        run(10, (SurfaceListener) got::add, surface);
        Rec rec = new Rec();
        EncodedChunk chunk = new EncodedChunk();
        MediaFormat format = new MediaFormat();
        // Kinds 9 and 8 deliver the chunk and then the format to the recorder.
        run(9, rec, chunk);
        run(8, rec, format);
        assertEquals(List.of(writer, surface), got);
        assertEquals(List.of(chunk, format), rec.got);
    }

    @Test
    public void resolveCancelCountDown() {
        FutureResolver resolver = new FutureResolver();
        PendingFuture future = new PendingFuture();
        // One run of kind 28 both completes the resolver and cancels the future.
        run(28, resolver, future);
        assertTrue(resolver.future.isDone() && future.isCancelled());
        CountDownLatch latch = new CountDownLatch(2);
        PendingFuture other = new PendingFuture();
        // Kind 27 runs the inner ActionTask and counts the latch down. The run with a null target
        // throws from the inner task yet still counts down, so the latch goes from 2 to 0.
        run(27, new ActionTask(5, other), latch);
        assertTrue(other.isCancelled());
        assertThrows(NullPointerException.class, () -> run(27, new ActionTask(5, null), latch));
        assertEquals(0, latch.getCount());
    }

    @Test
    public void mergedSourceAdd() {
        MergedSource merged = new MergedSource();
        z_2 idle = live("a");
        // With no active observers, kind 26 registers the source but does not observe it.
        run(26, merged, idle);
        assertNotNull(merged.sources.getEntry(idle));
        assertTrue(idle.observers.isEmpty());
        merged.activeCount = 1;
        // Once activeCount is 1, an added source is observed at once, so the merged value becomes
        // b.
        run(26, merged, live("b"));
        assertEquals("b", merged.d());
        // Adding a source that is already registered throws IllegalArgumentException, and a null
        // source throws NullPointerException.
        assertThrows(IllegalArgumentException.class, () -> run(26, merged, idle));
        assertThrows(NullPointerException.class, () -> run(26, merged, null));
    }

    @Test
    public void observersGetValues() {
        Rec rec = new Rec();
        Holder holder = new Holder();
        holder.source = live(new ValueResult("latest"));
        // Kind 25 attaches the recorder to holder.source, which delivers the current value.
        run(25, holder, rec);
        Map.Entry<ValueObserver, Executor> entry = Map.entry(rec, Runnable::run);
        // Kind 24 delivers through an entry that pairs an observer with a direct executor, so
        // delivery happens synchronously.
        run(24, entry, new ValueResult("entry"));
        FixedObservable fixed = new FixedObservable();
        fixed.valueFuture = new ValueResult("fixed");
        run(21, fixed, rec);
        StreamState s5 = new StreamState(), s3 = new StreamState();
        // Kinds 5 and 3 pass stream states to an observer, first directly and then through the
        // entry.
        run(5, rec, s5);
        run(3, entry, s3);
        assertEquals(List.of("latest", "entry", "fixed", s5, s3), rec.got);
        FutureResolver resolver = new FutureResolver();
        // Kind 23 copies the source's current value into the resolver. With a new z_2 the resolver
        // fails instead.
        run(23, holder, resolver);
        assertEquals("latest", resolver.future.join());
        holder.source = new z_2();
        FutureResolver early = new FutureResolver();
        run(23, holder, early);
        assertTrue(early.future.isCompletedExceptionally());
    }

    @Test
    public void termination() {
        PendingTask surface = new PendingTask();
        // usedCount is a static counter shared by all tests, so it is set first. Kind 22
        // decrements it after a successful termination, here from 1 to 0.
        PendingTask.usedCount.set(1);
        surface.terminationFuture.complete(null);
        run(22, surface, "trace");
        assertEquals(0, PendingTask.usedCount.get());
        PendingTask failed = new PendingTask();
        failed.terminationFuture.completeExceptionally(new RuntimeException());
        // A termination that failed comes out as IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> run(22, failed, "trace"));
    }

    @Test
    public void cameraRelease() {
        CameraRegistry registry = new CameraRegistry();
        CameraHandle a = () -> null, b = () -> null;
        registry.releasingCameras.addAll(List.of(a, b));
        FutureResolver resolver = new FutureResolver();
        registry.releaseResolver = resolver;
        registry.releaseFuture = resolver.future;
        // The release future completes only after every releasing camera has been reported. After
        // that both registry fields are cleared.
        run(20, registry, a);
        assertFalse(resolver.future.isDone());
        run(20, registry, b);
        assertTrue(resolver.future.isDone());
        assertTrue(registry.releaseResolver == null && registry.releaseFuture == null);
    }

    @Test
    public void removals() {
        List<Object> removed = new ArrayList<>();
        CameraUnit.Control control = removed::add;
        StateListener listener = new StateListener() {};
        // Kind 19 takes the unit's control and removes the listener through it.
        run(19, (CameraUnit) () -> control, listener);
        assertEquals(List.of(listener), removed);
        z_2 state = new z_2();
        a0_2 observer = v -> {};
        state.e(observer);
        // Kind 18 reaches a z_2 through the handle and removes the observer, leaving none.
        run(18, (CameraHandle) () -> () -> state, observer);
        assertTrue(state.observers.isEmpty());
        CaptureQueue queue = new CaptureQueue();
        RequestTracker tracker = new RequestTracker(null);
        queue.trackers.add(tracker);
        // Kinds 15, 4, 2 and 1 each remove the payload from the receiver's matching collection.
        run(15, queue, tracker);
        assertTrue(queue.trackers.isEmpty());
        ObserverRegistry registry = new ObserverRegistry();
        Rec rec = new Rec();
        registry.addObserver(Runnable::run, rec);
        run(4, registry, rec);
        assertTrue(registry.observers.isEmpty());
        MediaEncoder encoder = new MediaEncoder("e", null);
        InputBuffer buffer = new InputBuffer();
        FutureResolver completer = new FutureResolver();
        encoder.inputBuffers.add(buffer);
        encoder.acquisitionCompleters.add(completer);
        run(2, encoder, buffer);
        run(1, encoder, completer);
        assertTrue(encoder.inputBuffers.isEmpty() && encoder.acquisitionCompleters.isEmpty());
    }

    @Test
    public void captureResults() {
        Rec reply = new Rec();
        CallbackHolder callback = new CallbackHolder();
        callback.reply = reply;
        callback.file = new File("/tmp/pic.jpg");
        RequestTracker tracker = new RequestTracker(new PictureRequest(callback, Runnable::run));
        CaptureListener listener = new CaptureListener(tracker);
        CapturedImage image = () -> {};
        // Until captureSignal resolves, delivering an image throws IllegalStateException.
        assertThrows(IllegalStateException.class, () -> run(14, listener, image));
        tracker.captureSignal.resolve(null);
        // After the signal resolves, the image goes to the reply and the tracker is marked
        // captured.
        run(14, listener, image);
        assertTrue(tracker.captured);
        Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        run(13, listener, bitmap);
        // Kind 12 replies with the path string of the callback file rather than with the saved
        // output object.
        run(12, listener, new plugin.SavedOutput());
        run(11, listener, image);
        assertEquals(List.of(image, bitmap, "/tmp/pic.jpg", image), reply.got);
        // Once aborted, kind 14 delivers nothing and kind 11 closes the image instead of replying;
        // the reply still holds four items.
        tracker.aborted = true;
        boolean[] closed = {false};
        run(14, listener, image);
        run(11, listener, (CapturedImage) () -> closed[0] = true);
        assertEquals(4, reply.got.size());
        assertTrue(closed[0]);
    }

    @Test
    public void codecEvents() throws Exception {
        VideoConfig config = new VideoConfig();
        config.captureFrameRate = 30;
        MediaEncoder encoder = new MediaEncoder("enc", config);
        encoder.state = TimeUnit.SECONDS;
        encoder.timeLapseEnabled = true;
        Rec rec = new Rec();
        List<Runnable> posted = new ArrayList<>();
        encoder.callback = rec;
        encoder.callbackExecutor = posted::add;
        CodecCallback callback = new CodecCallback(encoder);
        MediaFormat format = new MediaFormat();
        // With state SECONDS and time-lapse on, the format receives the capture frame rate, 30, as
        // time-lapse-fps, and the callback is posted to the callback executor.
        new ChainedTask(callback, format, 7).run();
        assertEquals(30, format.getInteger("time-lapse-fps"));
        posted.get(0).run();
        assertEquals(List.of(format), rec.got);
        var c = MediaCodec.CodecException.class.getDeclaredConstructor(int.class, int.class, String.class);
        c.setAccessible(true);
        MediaCodec.CodecException error = c.newInstance(0, 0, "boom");
        // A codec error in this state is logged under the encoder's name with the exception
        // attached.
        new ChainedTask(callback, error, 6).run();
        assertSame(error, ShadowLog.getLogsForTag("enc").get(0).throwable);
        encoder.state = TimeUnit.NANOSECONDS;
        // With state NANOSECONDS both events are ignored, so nothing new is posted or logged.
        new ChainedTask(callback, format, 7).run();
        new ChainedTask(callback, error, 6).run();
        assertEquals(1, posted.size());
        assertEquals(1, ShadowLog.getLogsForTag("enc").size());
        encoder.state = Month.OCTOBER;
        // With Month.OCTOBER as the state, the format event throws IllegalStateException.
        assertThrows(IllegalStateException.class, () -> new ChainedTask(callback, format, 7).run());
        List<Runnable> finish = new ArrayList<>();
        // Kind 0 posts the reset through the given executor, so isReset flips only when the posted
        // runnable runs.
        run(0, (Executor) finish::add, callback);
        assertFalse(callback.isReset);
        finish.get(0).run();
        assertTrue(callback.isReset);
        // After the reset, events are dropped and a second log line says they arrived after the
        // codec was reset.
        new ChainedTask(callback, format, 7).run();
        assertEquals(1, posted.size());
        assertTrue(ShadowLog.getLogsForTag("enc").get(1).msg.contains("after codec is reset"));
    }
}
