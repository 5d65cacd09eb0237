package enums;

import collections.AbstractListBase;

import java.io.Serializable;
import java.util.RandomAccess;

import text.StringConcat;

/**
 * An unmodifiable {@link List} where all entries implement {@link Enum}. {@code null} is not a valid value.
 */
@SuppressWarnings("rawtypes")
public final class EnumList extends AbstractListBase implements RandomAccess, Serializable {

  /**
   * contains and indexOf expect each constant at the index equal to its ordinal. A constant stored
   * at any other index is reported absent. The array is kept as given, not copied.
   */
  public final Enum[] values;

  public EnumList(Enum[] values) {
    super(0);
    this.values = values;
  }

  @Override
  public int getSize() {
    return values.length;
  }

  @Override
  public boolean contains(Object o) {
    // Our input is a Foo... but which Foo?
    if (o instanceof Enum<?>) {
      Enum<?> e = (Enum<?>) o;
      int ordinal = e.ordinal();
      // Do we have a Foo at that position in our array?
      if (ordinal >= 0 && ordinal < values.length && values[ordinal] == e) {
        // Yes, we have the *same* Foo
        return true;
      }
    }
    return false;
  }

  @Override
  public Object get(int index) {
    int size = values.length;
    if (index < 0 || index >= size) {
      throw new IndexOutOfBoundsException(StringConcat.concat("index: ", index, ", size: ", size));
    }
    return values[index];
  }

  @Override
  public int indexOf(Object o) {
    if (!(o instanceof Enum)) return -1;
    Enum e = (Enum) o;
    int ordinal = e.ordinal();
    // The range check covers constants of a longer enum. Ordinal 5 against three values gives -1
    // instead of an exception.
    if (ordinal >= 0 && ordinal < values.length && values[ordinal] == e) {
      return ordinal;
    }
    return -1;
  }

  @Override
  public int lastIndexOf(Object o) {
    // If it was present once, it's present only once.
    return indexOf(o);
  }
}
