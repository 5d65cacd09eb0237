/*
 * Holds one untyped registry reference, null until set.
 */
package capture;

public final class StartNotifier {
    public Object registry;
}
