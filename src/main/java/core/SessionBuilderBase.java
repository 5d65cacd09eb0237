/*
 * Collects session state callbacks and, inside a nested capture builder, capture callbacks, both
 * in raw lists that start empty.
 */
package core;

import java.util.ArrayList;
import java.util.List;

public class SessionBuilderBase {
    public final CaptureBuilder captureBuilder = new CaptureBuilder();
    public final List stateCallbacks = new ArrayList();

    public static final class CaptureBuilder {
        public final ArrayList callbacks = new ArrayList();
    }
}
