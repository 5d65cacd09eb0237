// Stand-in for the Flutter engine: only its native bridge.
package io.flutter.embedding.engine;

public final class FlutterEngine {
    public final FlutterJNI jni = new FlutterJNI();
}
