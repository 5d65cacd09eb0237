/*
 * Settings snapshot type with no fields; IndexedFunction kind 2 stores it globally.
 */
package settings;

public final class ConfigSnapshot {
}
