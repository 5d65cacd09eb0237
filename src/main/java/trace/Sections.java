/*
 * Thin wrapper that closes trace sections through android.os.Trace.
 */
package trace;

import android.os.Trace;

public final class Sections {
    /** Sections nest, so the one that ends is the innermost open one, which the name labels. */
    public static void end(String name) {
        Trace.endSection();
    }
}
