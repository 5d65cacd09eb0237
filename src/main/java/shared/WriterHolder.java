/*
 * Pairs an image writer with an active flag that starts true; the flag is typed Object but holds
 * an AtomicBoolean.
 */
package shared;

import java.util.concurrent.atomic.AtomicBoolean;

public final class WriterHolder {
    public final Object active = new AtomicBoolean(true);
    public Object imageWriter;
}
