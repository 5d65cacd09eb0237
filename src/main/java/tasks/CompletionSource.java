/*
 * Owns one TaskResult and completes it either with a value or with an exception. Callers read the
 * outcome through task.
 */
package tasks;

import async.TaskResult;

public final class CompletionSource {
    public final TaskResult task = new TaskResult();

    public void setResult(Object result) {
        task.complete(result);
    }

    public void setException(Exception error) {
        task.completeExceptionally(error);
    }
}
