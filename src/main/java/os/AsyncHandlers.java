/*
 * Makes a Handler whose messages are asynchronous, so sync barriers do not hold them back.
 */
package os;

import android.os.Handler;
import android.os.Looper;

public final class AsyncHandlers {
    public static Handler create(Looper looper) {
        return Handler.createAsync(looper);
    }
}
