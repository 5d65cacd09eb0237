/*
 * Mutable holder for a controller, typed Object.
 */
package wrappers;

public final class ControllerRef {
    public Object controller;
}
