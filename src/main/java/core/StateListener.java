/*
 * Marker type for state listeners; it declares no methods.
 */
package core;

public interface StateListener {
}
