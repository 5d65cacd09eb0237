/*
 * Map key type without equals or hashCode, so every instance is a distinct key.
 */
package tracking;

public final class Key {
}
