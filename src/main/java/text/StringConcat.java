/*
 * Joins two strings and two ints in order; for example ("a", 1, "b", 2) gives "a1b2".
 */
package text;

public final class StringConcat {
    public static String concat(String first, int second, String third, int fourth) {
        return first + second + third + fourth;
    }
}
