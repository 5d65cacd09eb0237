/*
 * Raw HashMap subtype that adds nothing of its own.
 */
package containers;

import java.util.HashMap;

public final class IndexedMap extends HashMap {
}
