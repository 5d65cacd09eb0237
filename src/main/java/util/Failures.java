package util;

/**
 * Throwing helpers. Each is declared void but always throws, so code after a call never runs.
 */
public final class Failures {
    public static void illegalState(String message) {
        throw new IllegalStateException(message);
    }

    public static void nullArgument(String message) {
        throw new NullPointerException(message);
    }
}
