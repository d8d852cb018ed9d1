/*
 * Stores values in a hash map keyed by IndexKey, with one name per dimension, and a null put
 * becomes a removal. Puts check the names against the index lists and build a fresh key, while get
 * and remove reuse one shared lookup key. Replacing an index list triggers structureChanged, which
 * drops all values. Edits inside an installed IIndexList go to IndexListHandler instead, which
 * removes entries whose name was removed and rekeys entries whose name was replaced. IndexKey
 * equality ignores position: two keys match when each name is, by identity, also in the other key.
 */
package se.belbezo.facilialib.domain.valuecontainer;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A container of values addressed by named indices along each dimension.
 * Entries are uniquely identified by an index key holding one index name
 * per dimension. Values are stored sparsely - null values are not stored,
 * and lookups of missing entries return null.
 * 
 * @param <V>
 *            the type of values held.
 */
public class DefaultValueContainer<V, I extends List<?>> extends
		AbstractValueContainer<V, I> {

	Map<IndexKey, V> values;
	/**
	 * get and remove point this key's indices at the caller's array without copying; put builds
	 * its own key instead, because the map keeps the key object it is given.
	 */
	IndexKey lookupKey = new IndexKey();

	public DefaultValueContainer(I... indexLists) {
		this(true, indexLists);
	}
	
	/**
	 * The super constructor already called structureChanged for each list; this assignment
	 * replaces that map with another empty one.
	 */
	public DefaultValueContainer(boolean handleIndexListChanges, I... indexLists) {
		super(handleIndexListChanges, indexLists);
		values = new HashMap<IndexKey, V>();
	}

	public DefaultValueContainer(IValueContainer<V, I> clone) {
		this(true, clone);
	}
	
	public DefaultValueContainer(boolean handleIndexListChanges, IValueContainer<V, I> clone) {
		super(handleIndexListChanges);
		values = new HashMap<IndexKey, V>();
		initializeFrom(clone);
	}

	@Override
	protected void structureChanged() {
		values = new HashMap<IndexKey, V>();
	}

	public Set<Map.Entry<IndexKey, V>> entrySet() {
		return values.entrySet();
	}

	// Avoid unnecessary object creation.
	@Override
	public V get(Object... names) {
		lookupKey.indices = names;
		return values.get(lookupKey);
	}
	
	/**
	 * Positions become names through getNames, so a -1 position turns into a null name.
	 */
	@Override
	public V getByInt(int... positions) {
		final Object[] names = getNames(positions);
		return get(names);
	}
	
	
	@Override
	public Collection<V> getValues() {
		return values.values();
	};

	@Override
	public void put(V value, Object... names) {
		if (checkIndices(names)) {
			final IndexKey key = new IndexKey(names);
			if (value != null)
				values.put(key, value);
			else
				values.remove(key);
		} else {
			throw new IllegalArgumentException("Illegal indices");
		}
	}
	
	/**
	 * Each name must appear in at least one index list, in any dimension and not necessarily its
	 * own; an empty names array passes. E.g. with lists [[a],[b]], both [a,b] and [b,a] pass.
	 */
	public boolean checkIndices(final Object ... names ) {
		boolean ok = true;
		for ( int i = 0; ok && i < names.length; i++){
			boolean contains = false;
			for ( int j = 0; j < indexLists.length && !contains; j++ ) 
				contains |= indexLists[j].contains(names[i]);
			ok &= contains;
		}
		return ok;
	}
	

	public Set<IndexKey> keySet() {
		return values.keySet();
	}

	public void put(V value, int... positions) {
		put(value, getNames(positions));
	}

	public void remove(int... positions) {
		remove(getNames(positions));
	}

	@Override
	public void remove(Object... indices) {
		lookupKey.indices = indices;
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

	/**
	 * Linear scan over the stored keys that returns a copy of a key whose value equals v, or null
	 * when none does; with several matches, the one returned depends on HashMap iteration order.
	 */
	@Override
	public Object[] indexOf(Object v) {
		for (final IndexKey key : values.keySet()) {
			final V entry = get(key.indices);
			if (entry != null && entry.equals(v))
				return key.indices.clone();
		}
		return null;
	}

	@Override
	public PropertyChangeListener createIndexListHandler() {
		return new IndexListHandler<V, I>(this);
	}

	/**
	 * Holds the container through a weak reference so that a long-lived index list does not keep
	 * it alive; once the container has been collected, the handler removes itself at the next
	 * event.
	 */
	public static class IndexListHandler<V, I extends List<?>> implements
			PropertyChangeListener {

		WeakReference<DefaultValueContainer<V, I>> containerRef;

		public IndexListHandler(DefaultValueContainer<V, I> container) {
			containerRef = new WeakReference<DefaultValueContainer<V, I>>(
					container);
		}

		@SuppressWarnings("unchecked")
		@Override
		public void propertyChange(PropertyChangeEvent event) {
			final DefaultValueContainer<V, I> container = containerRef.get();
			if (container == null) {
				// avoid memory leaks.
				IIndexList<?> source = (IIndexList<?>) event.getSource();
				source.removePropertyChangeListener(this);
			} else {

				// An old name with no new one is a removal, and two different instances are a
				// rename, e.g. old "x" and new "y" rekey every entry holding "x". Additions, where
				// the old value is null, change nothing.
				final Object removedName = event.getOldValue();
				final Object newName = event.getNewValue();
				final boolean remove = removedName != null && newName == null;
				final boolean replace = removedName != null && newName != null
						&& removedName != newName;

				if (remove | replace) {
					IIndexList<V> source = (IIndexList<V>) event.getSource();
					// Finds by identity which dimension the event's list occupies.
					int dim = -1;
					final int dimension = container.indexLists.length;
					for (int i = 0; i < dimension; i++)
						if (source == container.indexLists[i]) {
							dim = i;
							break;
						}

					List<IndexKey> affectedIndices = null;

					for (final IndexKey key : container.values.keySet()) {
						final Object[] indices = key.indices;
						// A key whose length differs from the dimension count is searched at every
						// position, since its positions need not line up with dimensions.
						if (indices.length != dimension) {
							for (int i = 0; i < indices.length; i++) {
								if (indices[i].equals(removedName)) {
									if (affectedIndices == null)
										affectedIndices = new LinkedList<IndexKey>();
									affectedIndices.add(key);
									break;
								}
							}
						} else if (indices[dim].equals(removedName)) {
							if (affectedIndices == null)
								affectedIndices = new LinkedList<IndexKey>();
							affectedIndices.add(key);
						}
					}

					// Affected keys are collected first and changed afterwards, because changing
					// the map while iterating its key set would fail.
					if (affectedIndices != null) {
						for (final IndexKey key : affectedIndices) {
							final V removed = container.values.get(key);
							container.values.remove(key);
							if (replace) {

								// The key object is changed in place after removal and then
								// reinserted, so its hash is computed from the new name.
								if (key.indices.length != dimension) {
									for (int i = 0; i < key.indices.length; i++) {
										if (key.indices[i].equals(removedName)) {
											key.indices[i] = newName;
											break;
										}
									}
								} else
									key.indices[dim] = newName;
								container.values.put(key, removed);
							}
						}
					}
				}
			}
		}

	}

	public static class IndexKey implements Serializable {

		private Object[] indices;

		public IndexKey(int size) {
			this(new Object[size]);
		}

		public IndexKey(IndexKey key) {
			this(key.indices);
		}

		public IndexKey(final Object... indices) {
			super();
			setIndices(indices);
		}

		/**
		 * Stores a copy, so later changes to the caller's array do not alter a stored key.
		 */
		public IndexKey setIndices(final Object[] indices) {
			this.indices = indices.clone();
			return this;
		}

		public Object[] getIndices() {
			return indices;
		}

		/**
		 * A sum of element hashes, so the result does not depend on order and matches the
		 * order-free equals; a null element adds 33 plus its position.
		 */
		@Override
		public int hashCode() {
			int h = 1652349304;
			for (int i = 0; i < indices.length; i++) {
				if (indices[i] == null)
					h += 33 + i;
				else
					h += indices[i].hashCode();
			}
			return h;
		}

		/**
		 * Equal when both keys have the same length and every name here is found by identity
		 * somewhere in the other key; e.g. [a,b] equals [b,a].
		 */
		@Override
		public boolean equals(Object o) {

			if (o == null)
				return false;

			final Object[] k = ((IndexKey) o).indices;

			if (k.length != indices.length)
				return false;

			final Object[] t = indices;

			if (k.length == 0)
				return true;

			for (int i = 0; i < t.length; i++) {
				boolean foundIndex = false;
				for (int j = 0; j < k.length && !foundIndex; j++) {
					foundIndex |= t[i] == k[j];
				}
				if (!foundIndex)
					return false;
			}

			return true;
		}

		@Override
		public String toString() {
			StringBuilder b = new StringBuilder();
			for (int i = 0; i < indices.length; i++) {
				b.append('[').append(indices[i]).append("]");
			}
			return b.toString();
		}
	}

	/**
	 * One line per entry, giving the key's names and then the value, in map iteration order.
	 */
	@Override
	public String toString() {
		StringBuilder buf = new StringBuilder();
		for (IndexKey key : values.keySet()) {
			buf.append("\n").append(Arrays.toString(key.indices)).append("=\t")
					.append(values.get(key));
		}
		return buf.toString();
	}

}
