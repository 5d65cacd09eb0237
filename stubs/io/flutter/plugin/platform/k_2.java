// Stand-in for the Flutter platform-views part, under its shrunk name: c() keeps its flag.
package io.flutter.plugin.platform;

public final class k_2 {
    public boolean a = true;

    public void c(boolean value) {
        a = value;
    }
}
