/*
 * Carries a resolver, typed Object, for a surface request.
 */
package rendering;

public final class SurfaceHandle {
    public Object resolver;
}
