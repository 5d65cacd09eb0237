package collections;

import java.util.function.Function;

public final class CollectionFormatting {
    /** Bits 1, 2 and 4 of mask stand for a separator, prefix and postfix left to their defaults. */
    public static String joinToString(Iterable items, CharSequence separator, CharSequence prefix,
            CharSequence postfix, Function transform, int mask) {
        final StringBuilder sb = new StringBuilder((mask & 2) != 0 || prefix == null ? "" : prefix);
        String next = "";
        for (Object item : items) {
            sb.append(next).append(transform == null ? item : transform.apply(item));
            next = String.valueOf((mask & 1) != 0 || separator == null ? ", " : separator);
        }
        return sb.append((mask & 4) != 0 || postfix == null ? "" : postfix).toString();
    }
}
