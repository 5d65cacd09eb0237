/*
 * Holds at most one pending resolver, which is null when none is set.
 */
package control;

import futures.FutureResolver;

public final class ControlState {
    public FutureResolver pendingResolver;
}
