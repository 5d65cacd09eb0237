/*
 * Declares an empty final type with no fields or methods.
 */
package usecase;

public final class StateValue {
}
