/*
 * Plugin reply type built on Result; its success method carries the answer.
 */
package plugin;

public interface Reply extends results.Result {
}
