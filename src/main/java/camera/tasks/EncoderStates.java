/*
 * Gives the name of an encoder state's enum constant; a null state throws NullPointerException.
 */
package camera.tasks;

public final class EncoderStates {
    public static String name(Enum state) {
        return state.name();
    }
}
