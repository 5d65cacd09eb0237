/*
 * Tracks its sources in a LinkedEntryMap, with a count of active ones that starts at zero.
 */
package observables;

import collections.LinkedEntryMap;

/** A live value that takes the values its sources pass on. */
public final class MergedSource extends androidx.lifecycle.z_2 {
    public final LinkedEntryMap sources = new LinkedEntryMap();
    public int activeCount;
}
