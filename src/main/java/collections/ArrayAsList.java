/*
 * Fixed-size list view over the given array with no copy: get reads the array directly, so later
 * writes to it show through, and modCount starts at 0.
 */
package collections;

import java.util.RandomAccess;

public final class ArrayAsList extends AbstractListBase implements RandomAccess {
    public final Object[] values;

    public ArrayAsList(Object[] values) {
        super(0);
        this.values = values;
    }

    @Override
    public int getSize() {
        return values.length;
    }

    @Override
    public Object get(int index) {
        return values[index];
    }
}
