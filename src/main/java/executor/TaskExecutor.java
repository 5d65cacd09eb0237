/*
 * Abstract base type with no members of its own.
 */
package executor;

public abstract class TaskExecutor {
}
