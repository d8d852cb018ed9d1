/*
 * Stores values keyed by one name from each of the container's index lists, plus one default value
 * used when no names are given. put checks the names against the index lists and stores them under
 * a new SymmetricIndexKey, while get and remove reuse one shared lookup key to query the HashMap.
 * An IndexListHandler listening to the index lists drops or rewrites stored keys when a name is
 * removed or replaced. structureChanged discards every stored value.
 */
package se.belbezo.facilialib.domain.valuecontainer;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import se.belbezo.facilialib.util.ArrayUtil;

public class SymmetricValueContainer<V, I extends IIndexList<?>> extends AbstractValueContainer<V, I> {
  /**
   * Holds only entries set through put or moved by a rename; an index combination never stored
   * simply reads as null.
   */
  Map<SymmetricIndexKey, V> values;

  SymmetricIndexKey lookupKey = new SymmetricIndexKey();

  /**
   * Returned by get with no names and set by put with no names; kept apart from the map and
   * untouched by structureChanged.
   */
  private V defaultValue;

  public SymmetricValueContainer(final I... indexLists) {
    this(true, indexLists);
  }

  public SymmetricValueContainer(final boolean handleIndexListChanges,
      final I... indexLists) {
    super(handleIndexListChanges, indexLists);
    values = new HashMap<SymmetricIndexKey, V>();
  }

  public SymmetricValueContainer(final IValueContainer<V, I> clone) {
    this(true, clone);
  }

  public SymmetricValueContainer(final boolean handleIndexListChanges,
      final IValueContainer<V, I> clone) {
    super(handleIndexListChanges);
    values = new HashMap<SymmetricIndexKey, V>();
    initializeFrom(clone);
  }

  @Override
  protected void structureChanged() {
    // Replaces the map rather than clearing it, so a Collection taken earlier from getValues keeps
    // showing the old entries; the default value survives.
    values = new HashMap<SymmetricIndexKey, V>();
  }

  @Override
  public V get(final Object... names) {
    // A null or empty name array means the default value, not a map lookup.
    if (names == null || names.length == 0) {
      return getDefaultValue();
    }
    lookupKey.setIndices(names);
    return values.get(lookupKey);
  }

  @Override
  public V getByInt(final int... positions) {
    final Object[] names = getNames(positions);
    return get(names);
  }

  @Override
  public Collection<V> getValues() {
    return values.values();
  }

  @Override
  public void put(final V value, final Object... names) {
    if (names.length == 0) {
      setDefaultValue(value);
    } else {
      // The name count must equal the number of index lists, and each name must belong to the list
      // at the same position; with two lists, put(v, "a") throws.
      boolean ok = names.length == indexLists.length;
      for (int i = 0; ok && i < names.length; i++) {
        ok &= indexLists[i].contains(names[i]);
      }
      if (!ok) {
        throw new IllegalArgumentException("Illegal indices");
      }
      // A fresh key is stored rather than lookupKey, whose indices the next get or remove would
      // overwrite.
      values.put(new SymmetricIndexKey(names), value);
    }
  }

  public void put(final V value, final int... positions) {
    put(value, getNames(positions));
  }

  public void remove(final int... positions) {
    remove(getNames(positions));
  }

  @Override
  public void remove(final Object... indices) {
    if (indices.length == 0) {
      setDefaultValue(null);
    }
    lookupKey.setIndices(indices);
    values.remove(lookupKey);
  }

  @Override
  public Iterator<V> iterator() {
    return values.values().iterator();
  }

  @Override
  public Iterator<Object[]> iterateIndices() {
    return IndexListIterator.create(this, indexLists);
  }

  @Override
  public Object[] indexOf(final Object v) {
    // Returns the first index combination, in iterator order, whose stored value equals v; the
    // default value is checked only afterwards and matches with an empty array, and null means no
    // match.
    Iterator<Object[]> i = iterateIndices();
    Object[] index;
    V entry;
    while (i.hasNext()) {
      index = i.next();
      entry = get(index);
      if (entry != null && entry.equals(v)) {
        return index;
      }
    }
    if (getDefaultValue() != null && getDefaultValue().equals(v)) {
      return ArrayUtil.EMPTY_OBJECT_ARRAY;
    }
    return null;
  }

  @Override
  public PropertyChangeListener createIndexListHandler() {
    return new IndexListHandler<V, I>(this);
  }

  public V getDefaultValue() {
    return defaultValue;
  }

  public void setDefaultValue(final V value) {
    defaultValue = value;
  }

  public static class IndexListHandler<V, I extends IIndexList<?>>
      implements
        PropertyChangeListener {

    WeakReference<SymmetricValueContainer<V, I>> containerRef;

    public IndexListHandler(final SymmetricValueContainer<V, I> container) {
      containerRef = new WeakReference<SymmetricValueContainer<V, I>>(
          container);
    }

    @Override
    public void propertyChange(final PropertyChangeEvent event) {
      SymmetricValueContainer<V, I> container = containerRef.get();
      // Once the container has been collected, the handler unregisters itself from the list that
      // fired, on the first event after that.
      if (container == null) {
        IIndexList<?> source = (IIndexList<?>) event.getSource();
        source.removePropertyChangeListener(this);
        return;
      }
      Object removedName = event.getOldValue();
      Object newName = event.getNewValue();
      // A removal has an old name and no new one; a rename has two names that are different
      // objects, compared by reference; other events, such as additions, are ignored.
      boolean remove = removedName != null && newName == null;
      boolean replace =
          removedName != null && newName != null && removedName != newName;
      if (!(remove || replace)) {
        return;
      }
      // Matching keys are collected first and changed afterwards, because removing from the map
      // while iterating its key set would fail.
      List<SymmetricIndexKey> affectedIndices = null;
      for (final Object o : container.values.keySet()) {
        SymmetricIndexKey key = (SymmetricIndexKey) o;
        Object[] indices = key.getIndices();
        if (Arrays.asList(indices).contains(removedName)) {
          if (affectedIndices == null) {
            affectedIndices = new LinkedList<SymmetricIndexKey>();
          }
          affectedIndices.add(key);
        }
      }
      if (affectedIndices != null) {
        SymmetricIndexKey newKey;
        Object[] clone;
        V removed;
        for (SymmetricIndexKey key : affectedIndices) {
          // The value is read before removal so that a rename can store it again under a key with
          // only the removed name changed.
          removed = container.values.get(key);
          Object[] indices = key.getIndices();
          container.remove(indices);
          if (replace) {
            clone = indices.clone();
            // Only the first position holding the removed name is rewritten, so renaming a to c
            // turns key [a, b] into [c, b].
            clone[Arrays.asList(clone).indexOf(removedName)] = newName;
            newKey = new SymmetricIndexKey(clone);
            container.values.put(newKey, removed);
          }
        }
      }
    }
  }

  @Override
  public String toString() {
    StringBuilder buf = new StringBuilder();
    buf.append("Default=").append("\t").append(getDefaultValue());
    Iterator<Object[]> i = iterateIndices();
    Object[] key;
    while (i.hasNext()) {
      key = i.next();
      buf.append("\n").append(Arrays.toString(key)).append("=\t")
          .append(get(key));
    }
    return buf.toString();
  }
}
