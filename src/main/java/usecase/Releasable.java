/*
 * Contract for an object that frees its resources when release is called.
 */
package usecase;

public interface Releasable {
    void release();
}
