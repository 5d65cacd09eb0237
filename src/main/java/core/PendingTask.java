/*
 * Per-instance lock, closed flag, use count and termination future, alongside static used and
 * total counters that every instance shares.
 */
package core;

import futures.PendingFuture;

import java.util.concurrent.atomic.AtomicInteger;

public final class PendingTask {
    public static final AtomicInteger usedCount = new AtomicInteger();
    public static final AtomicInteger totalCount = new AtomicInteger();
    public final PendingFuture terminationFuture = new PendingFuture();
    public final Object lock = new Object();
    public boolean closed;
    public int useCount;

    /**
     * Prints counts the caller supplies; used 1 and total 3 give the message followed by "[used:
     * 1, total: 3]" and this object's toString.
     */
    public void logCounts(int used, int total, String message) {
        logging.Logger.debug("DeferrableSurface", message + " [used: " + used + ", total: " + total + "] " + this);
    }
}
