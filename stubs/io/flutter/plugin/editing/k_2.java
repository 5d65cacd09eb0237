// Stand-in for the Flutter text-editing plugin, under its shrunk name.
package io.flutter.plugin.editing;

public final class k_2 {
}
