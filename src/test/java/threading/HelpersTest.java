/*
 * Runs under Robolectric and checks small helpers used by the threading code: lookups in an enum
 * list, the shared executor holder, handlers made by MainHandlerExecutor, delivery of a config
 * snapshot to Bootstrap through the settings observers, and a cache flag default.
 */
package threading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import bootstrap.Bootstrap;

import camera.tasks.ChainedTask;

import core.SettingsHolder;
import core.ValueObserver;
import core.ValueResult;

import dispatch.LocalCaches;

import enums.EnumList;

import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import settings.ConfigSnapshot;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    @Test
    public void enumListFindsConstantsByOrdinal() {
        EnumList list = new EnumList(new Enum[] {TimeUnit.NANOSECONDS, TimeUnit.MICROSECONDS});
        assertEquals(2, list.size());
        assertSame(TimeUnit.MICROSECONDS, list.get(1));
        // Reading index 2 of a two-item list must throw with exactly this message.
        assertEquals("index: 2, size: 2",
                assertThrows(IndexOutOfBoundsException.class, () -> list.get(2)).getMessage());
        assertTrue(list.contains(TimeUnit.MICROSECONDS));
        assertEquals(1, list.lastIndexOf(TimeUnit.MICROSECONDS));
        assertEquals(-1, list.indexOf(TimeUnit.DAYS));
        assertFalse(new EnumList(new Enum[] {TimeUnit.MICROSECONDS}).contains(TimeUnit.MICROSECONDS));
    }

    @Test
    public void executorHolderIsShared() {
        ExecutorHolder holder = ExecutorHolder.getInstance();
        assertSame(holder, ExecutorHolder.getInstance());
        assertTrue(holder.executor instanceof MainHandlerExecutor);
    }

    @Test
    public void createHandlerIsAsynchronousOnItsLooper() {
        HandlerThread thread = new HandlerThread("h3");
        thread.start();
        Handler handler = MainHandlerExecutor.createHandler(thread.getLooper());
        Message message = Message.obtain(handler, () -> { });
        // The one-minute delay keeps the message from being handled, and so from being recycled
        // with its flags cleared, before isAsynchronous is read.
        handler.sendMessageDelayed(message, 60_000);
        assertSame(thread.getLooper(), handler.getLooper());
        // Message.obtain does not mark the message asynchronous, so this flag comes from the
        // handler that sent it.
        assertTrue(message.isAsynchronous());
        // Quits the thread so it does not outlive the test.
        thread.quit();
    }

    @Test
    public void bootstrapKeepsTheLatestConfig() {
        ConfigSnapshot snapshot = new ConfigSnapshot();
        // Cleared first so that the final assertion passes only if the observer writes the
        // snapshot.
        Bootstrap.config = null;
        Map<ValueObserver, Executor> observers = SettingsHolder.instance.observable.observers;
        // Exactly one observer must be registered, so the single entry taken next is the one that
        // sets Bootstrap.config.
        assertEquals(1, observers.size());
        Map.Entry<ValueObserver, Executor> entry = observers.entrySet().iterator().next();
        // Runs the delivery on the executor the observer was registered with, so any thread hop
        // made there still happens.
        entry.getValue().execute(new ChainedTask(24, entry, new ValueResult(snapshot)));
        // Drains the main looper so that work posted there runs before the check.
        ShadowLooper.idleMainLooper();
        assertSame(snapshot, Bootstrap.config);
    }

    @Test
    public void localCachesDefaultFlagIsZero() {
        assertEquals(0, LocalCaches.DEFAULT_FLAG);
    }
}
