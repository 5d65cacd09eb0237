/*
 * Always throws IllegalArgumentException with the message and never returns normally.
 */
package errors;

public final class Arguments {
    public static void illegal(String message) {
        throw new IllegalArgumentException(message);
    }
}
