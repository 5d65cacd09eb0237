// Stand-in for the Flutter engine's native bridge: no native code, it notes the calls it takes.
package io.flutter.embedding.engine;

public final class FlutterJNI {
    public boolean defaultFontManagerPrefetched;

    public void prefetchDefaultFontManager() {
        // The engine calls native code here instead.
        defaultFontManagerPrefetched = true;
    }
}
