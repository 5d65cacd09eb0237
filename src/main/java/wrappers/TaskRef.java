/*
 * Mutable holder for a task, typed Object.
 */
package wrappers;

public final class TaskRef {
    public Object task;
}
