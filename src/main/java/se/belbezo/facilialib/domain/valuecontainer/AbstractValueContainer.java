/*
 * Keeps one index list per dimension for a multi-dimensional value container and leaves value
 * storage to subclasses through put, remove, getByInt and structureChanged. Replacing the lists
 * first clears the stored values and detaches the change listener from the old lists. It then
 * installs each new list through setIndexList, which attaches the listener and calls
 * structureChanged. Names and positions are resolved per dimension: the n-th name or position is
 * looked up in the n-th index list. A subclass creates the listener on first need, and all lists
 * share that one instance.
 */
package se.belbezo.facilialib.domain.valuecontainer;

import java.beans.PropertyChangeListener;
import java.util.Iterator;
import java.util.List;

public abstract class AbstractValueContainer<V, I extends List<?>> implements
		IValueContainer<V, I> {

	/**
	 * One list per dimension; the array length is the container's dimension.
	 */
	protected I[] indexLists;	
	/**
	 * Created on first need in setIndexList and registered under the "elements" property on each
	 * installed IIndexList when handleIndexListChanges is set.
	 */
	protected PropertyChangeListener indexHandler;

	/**
	 * When false, no listener is attached or removed, so edits inside the index lists never reach
	 * the stored values.
	 */
	private final boolean handleIndexListChanges;
	
	public AbstractValueContainer(boolean handleIndexListChanges) {
		this.handleIndexListChanges = handleIndexListChanges;
	}
	
	/**
	 * The lists are copied first so that iterateIndices walks the clone's index space; then each
	 * value is copied position by position through get and put.
	 */
	protected void initializeFrom(IValueContainer<V, I> clone) {
		setIndexLists(clone.getIndexLists());
		Iterator<Object[]> indices = iterateIndices();
		while (indices.hasNext()) {
			final Object[] i = indices.next();
			final V value = clone.get(i);
			put(value, i);
		}
	}
	
	public AbstractValueContainer(boolean handleIndexListChanges, I... indexLists) {
		this.handleIndexListChanges = handleIndexListChanges;
		setIndexLists(indexLists);
	}

	protected abstract void structureChanged();

	public void clear() {
		if (indexLists != null) {
			final Iterator<Object[]> i = iterateIndices();
			while (i.hasNext()) {
				remove(i.next());
			}
		}
	}

	/**
	 * A pure reordering of the same list instances only swaps the array, leaving values, listeners
	 * and structureChanged untouched.
	 */
	public void setIndexLists(I... indexLists) {
		if (checkIsSwitch(indexLists, this.indexLists))
			this.indexLists = indexLists;
		else {
			// clear runs while the old lists are still installed, so it removes entries under the
			// old index space.
			clear();
			if (this.indexLists != null && handleIndexListChanges) {
				for (I old : this.indexLists) {
					if (old instanceof IIndexList)
						((IIndexList<?>) old).removePropertyChangeListener("elements", indexHandler);
				}
			}
			// The slots are nulled so that setIndexList finds no previous list and does not try to
			// detach a listener from a list that never had one.
			this.indexLists = indexLists.clone();
			for (int i = 0; i < indexLists.length; i++) {
				this.indexLists[i] = null;
			}
			for (int i = 0; i < indexLists.length; i++) {
				setIndexList(i, indexLists[i]);
			}
		}
	}

	/**
	 * Returns true when both arrays are null, or when they have equal length and each new list is
	 * found by identity somewhere in the old array. For example, old [A,B] and new [B,A] give 2
	 * matches and true; new [A,A] against [A,B] also gives 2 and true.
	 */
	public static <I extends List<?>> boolean checkIsSwitch(I[] newLists, I[] oldLists) {
		if (newLists == null && oldLists == null) {
			return true;
		} else if (newLists == null || oldLists == null) {
			return false;
		} else {
			if (newLists.length == oldLists.length) {
				int matches = 0;
				for (I newList : newLists) {
					for (I oldList : oldLists) {
						if (newList == oldList) {
							matches++;
							break;
						}
					}
				}
				return matches == newLists.length;
			} else
				return false;
		}

	}

	@SuppressWarnings("unchecked")
	public void setIndexList(int dim, I i) {
		if (indexLists[dim] != null && handleIndexListChanges && indexLists[dim] instanceof IIndexList)
			((IIndexList<Object>) indexLists[dim])
					.removePropertyChangeListener("elements", indexHandler);

		indexLists[dim] = i;
		if (indexLists[dim] != null && handleIndexListChanges && indexLists[dim] instanceof IIndexList) {
			if (indexHandler == null)
				indexHandler = createIndexListHandler();

			((IIndexList<Object>) indexLists[dim]).addPropertyChangeListener(
					"elements", indexHandler);
		}
		structureChanged();
	}

	public abstract PropertyChangeListener createIndexListHandler();

	/**
	 * A null name maps to -1, and so does a name that indexOf cannot find in its list.
	 */
	public int[] getIndices(Object... names) {
		final int[] indices = new int[names.length];
		for (int i = 0; i < indices.length; i++)
			if (names[i] == null)
				indices[i] = -1;
			else
				indices[i] = indexLists[i].indexOf(names[i]);
		return indices;
	}


	/**
	 * Inverse of getIndices: -1 becomes null, and any other position is read from the list of the
	 * same dimension.
	 */
	public Object[] getNames(int... indices) {
		final Object[] names = new Object[indices.length];
		for (int i = 0; i < indices.length; i++) {
			if (indices[i] == -1)
				names[i] = null;
			else
				names[i] = indexLists[i].get(indices[i]);
		}
		return names;
	}

	/**
	 * Converts names to positions and leaves the lookup to the subclass's getByInt.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public V get(Object... names) {
		return getByInt(getIndices(names));
	}

	@Override
	public I getIndexList(int dimension) {
		return indexLists[dimension];
	}

	/**
	 * Returns a copy of the array, so callers cannot swap lists without going through
	 * setIndexLists; the lists themselves are shared.
	 */
	public I[] getIndexLists() {
		return indexLists.clone();
	}

	
	@Override
	public Iterator<Object[]> iterateIndices() {
		return IndexListIterator.create(this, indexLists);
	}

	@Override
	public int getDimension() {
		return indexLists.length;
	}

	/**
	 * Product of the list sizes, e.g. sizes 3 and 4 give 12; any empty list gives 0, and so does a
	 * container with no dimensions.
	 */
	@Override
	public int getSize() {
		if (indexLists.length == 0)
			return 0;
		int size = 1;
		for (int i = 0; i < indexLists.length; i++) {
			size *= indexLists[i].size();
		}
		return size;
	}
	
	/**
	 * True when there are no dimensions or at least one index list is empty; e.g. sizes 3 and 0
	 * leave notScalar false, so the result is true.
	 */
	@Override
	public boolean isScalar() {
		if ( getDimension() == 0 ) return true;
		boolean notScalar = true;
		for ( int i = 0; i < getDimension(); i++ ){
			notScalar &= getIndexList(i).size() > 0;
		}
		return !notScalar;
	}
}
