/*
 * Empty type for an output that has been saved.
 */
package plugin;

public final class SavedOutput {
}
