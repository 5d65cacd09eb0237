/*
 * Entry type that overrides nothing, so entries compare by identity.
 */
package tracking;

public final class Entry {
}
