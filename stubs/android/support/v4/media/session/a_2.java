// Stand-in for the support library's thread check, under its shrunk name.
package android.support.v4.media.session;

import android.os.Looper;

public final class a_2 {
    /** Fails unless it runs on the main thread. */
    public static void f() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Not in application's main thread");
        }
    }
}
