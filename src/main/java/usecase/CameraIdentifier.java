/*
 * Pairs a list of ids with an info object. toString prints only the id list, so a list holding "0"
 * prints as [0].
 */
package usecase;

import java.util.ArrayList;

public final class CameraIdentifier {
    public final ArrayList ids;
    public final Object info;

    public CameraIdentifier(ArrayList ids, Object info) {
        this.ids = ids;
        this.info = info;
    }

    @Override
    public String toString() {
        return ids.toString();
    }
}
