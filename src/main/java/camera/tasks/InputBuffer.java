/*
 * Empty type for one encoder input buffer, kept in MediaEncoder.inputBuffers.
 */
package camera.tasks;

public final class InputBuffer {
}
