/*
 * Holds the FlutterEngine it was built with.
 */
package engine;

import io.flutter.embedding.engine.FlutterEngine;

public final class FontPrefetcher {
    public final FlutterEngine host;

    public FontPrefetcher(FlutterEngine host) {
        this.host = host;
    }
}
