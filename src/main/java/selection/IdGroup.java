/*
 * Mutable list of id strings that starts empty; duplicates are kept.
 */
package selection;

import java.util.ArrayList;
import java.util.List;

public final class IdGroup {
    public final List<String> ids = new ArrayList<>();
}
