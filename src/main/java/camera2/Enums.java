/*
 * Gives an enum constant's declaration index counting from zero; null throws.
 */
package camera2;

public final class Enums {
    public static int ordinal(Enum state) {
        return state.ordinal();
    }
}
