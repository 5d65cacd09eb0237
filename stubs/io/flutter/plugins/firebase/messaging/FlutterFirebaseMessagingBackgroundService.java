// Stand-in for the messaging plugin's background service: i runs each message on a thread of its
// own, keeps it and counts the latch down, without a Dart isolate to hand it to.
package io.flutter.plugins.firebase.messaging;

import android.content.Intent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

public final class FlutterFirebaseMessagingBackgroundService {
    public static final Runner i = new Runner();

    public static final class Runner {
        public final List<Intent> handled = new CopyOnWriteArrayList<>();

        public void x(Intent intent, CountDownLatch latch) {
            new Thread(() -> {
                handled.add(intent);
                latch.countDown();
            }).start();
        }
    }
}
