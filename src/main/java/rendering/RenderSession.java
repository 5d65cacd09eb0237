/*
 * Contract for a session whose only operation is close.
 */
package rendering;

public interface RenderSession {
    void close();
}
