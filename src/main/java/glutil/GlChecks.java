/*
 * Guards for renderer calls: one needs the initialized flag to equal expected, and its message
 * names the side that failed; the other needs the caller to be on the GL thread.
 */
package glutil;

import java.util.concurrent.atomic.AtomicBoolean;

import checks.Conditions;

public final class GlChecks {
    public static void checkInitialized(AtomicBoolean initialized, boolean expected) {
        Conditions.require(expected ? "GlRenderer is not initialized." : "GlRenderer is already initialized.", initialized.get() == expected);
    }

    public static void checkThread(Thread thread) {
        Conditions.require("Method call must be on the GL thread.", Thread.currentThread() == thread);
    }
}
