/*
 * Joins items into one string through StringJoiner, turning each item into text.
 */
package collections;

import java.util.StringJoiner;
import java.util.function.Function;

public final class CollectionFormatting {
    /** Bits 1, 2 and 4 of mask stand for a separator, prefix and postfix left to their defaults. */
    public static String joinToString(Iterable items, CharSequence separator, CharSequence prefix,
            CharSequence postfix, Function transform, int mask) {
        // A set mask bit and a null argument both fall back, the separator to ", " and prefix and
        // postfix to empty; items 1 and 2 with mask 6 and separator ";" give "1;2".
        final StringJoiner joiner = new StringJoiner((mask & 1) != 0 || separator == null ? ", " : separator,
                (mask & 2) != 0 || prefix == null ? "" : prefix, (mask & 4) != 0 || postfix == null ? "" : postfix);
        for (Object item : items) {
            joiner.add(String.valueOf(transform == null ? item : transform.apply(item)));
        }
        return joiner.toString();
    }
}
