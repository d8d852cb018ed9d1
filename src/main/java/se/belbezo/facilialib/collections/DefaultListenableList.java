/*
 * Keeps its elements in an ArrayList and sends each single-element change through three steps in
 * order: a veto check, the change, then an indexed "elements" event. The inherited bulk methods of
 * AbstractList, such as addAll and clear, work through add, set and remove, so each of their
 * elements is checked and announced on its own. Listener supports are created lazily on the first
 * listener of each kind; until then vetoes pass and events go nowhere. swap and silentSort act on
 * the backing list themselves and skip the veto step.
 */
package se.belbezo.facilialib.collections;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.beans.VetoableChangeSupport;
import java.io.Serializable;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * An {@link IListenableList} backed by an ArrayList. Every change goes through
 * {@link #add(int, Object)}, {@link #set(int, Object)} or {@link #remove(int)}: the vetoable
 * listeners are asked first, and a veto refuses the change with an IllegalArgumentException;
 * then the change is made and announced.
 */
public class DefaultListenableList<T> extends AbstractList<T> implements IListenableList<T>, Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Backing storage that get and size read directly; code that changes it directly, as
	 * silentSort does, skips vetoes and events.
	 */
	protected List<T> list;
	/**
	 * Null until the first property listener is added; while null, firePropertyChange sends
	 * nothing.
	 */
	protected PropertyChangeSupport changeSupport;
	/**
	 * Null until the first vetoable listener is added; while null, no change can be refused.
	 */
	protected VetoableChangeSupport vetoSupport;

	/**
	 * Starts empty with an initial capacity of 10.
	 */
	public DefaultListenableList() {
		this(null, 10);
	}

	/**
	 * @param elements the first elements, added without events; may be null
	 */
	public DefaultListenableList(Collection<? extends T> elements, int capacity) {
		// The capacity is only the starting size and the list grows past it; a negative capacity
		// makes ArrayList throw IllegalArgumentException. No listener can exist yet, so copying
		// the elements in needs no veto.
		list = new ArrayList<T>(capacity);
		if (elements != null)
			list.addAll(elements);
	}

	@Override
	public T get(int index) {
		return list.get(index);
	}

	@Override
	public int size() {
		return list.size();
	}

	@Override
	public void add(int index, T element) {
		// An old value of null marks an add. The veto runs before the index is checked, so an
		// out-of-range index throws from list.add only after the listeners have approved.
		veto(null, element);
		list.add(index, element);
		// The event carries the insertion index so listeners can tell where the element went.
		firePropertyChange("elements", index, null, element);
	}

	@Override
	public T set(int index, T element) {
		// Reading the old element first also checks the index, so an invalid index throws before
		// any listener is asked.
		T old = list.get(index);
		// If the old and new elements are equal and not null, the java.beans supports neither ask
		// nor announce, so set(0, "a") on a list starting with "a" sends nothing.
		veto(old, element);
		list.set(index, element);
		firePropertyChange("elements", index, old, element);
		return old;
	}

	@Override
	public T remove(int index) {
		T old = list.get(index);
		// A new value of null marks a remove.
		veto(old, null);
		list.remove(index);
		firePropertyChange("elements", index, old, null);
		return old;
	}

	/**
	 * Finds each element by equals at its first occurrence; an absent one gives index -1 and
	 * Collections.swap throws IndexOutOfBoundsException before any event. No veto is asked, and
	 * the event's old and new values are the two swapped elements, not values of one position.
	 * Swapping an element with itself sends no event, since the values are equal.
	 */
	public void swap(T a, T b) {
		int indexA = list.indexOf(a);
		int indexB = list.indexOf(b);
		Collections.swap(list, indexA, indexB);
		firePropertyChange("elements", -2, a, b);
	}

	/** Sorts the elements without any event. */
	public void silentSort(Comparator<? super T> comparator) {
		// Sorts the backing ArrayList directly, so no veto can stop it and listeners are not told
		// that positions changed.
		list.sort(comparator);
	}

	/**
	 * Turns a refusal into an unchecked exception because the List methods cannot declare
	 * PropertyVetoException; the veto stays as the cause.
	 */
	protected void veto(Object oldValue, Object newValue) {
		try {
			fireVetoableChange("elements", oldValue, newValue);
		} catch (PropertyVetoException e) {
			throw new IllegalArgumentException(e);
		}
	}

	protected void fireVetoableChange(String propertyName, Object oldValue, Object newValue)
			throws PropertyVetoException {
		if (vetoSupport != null)
			vetoSupport.fireVetoableChange(propertyName, oldValue, newValue);
	}

	/**
	 * Fires an indexed event so listeners get the position as well as the old and new values.
	 */
	protected void firePropertyChange(String propertyName, int index, Object oldValue, Object newValue) {
		if (changeSupport != null)
			changeSupport.fireIndexedPropertyChange(propertyName, index, oldValue, newValue);
	}

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		if (changeSupport == null)
			changeSupport = new PropertyChangeSupport(this);
		changeSupport.addPropertyChangeListener(listener);
	}

	/**
	 * Removing before any listener was added does nothing.
	 */
	public void removePropertyChangeListener(PropertyChangeListener listener) {
		if (changeSupport != null)
			changeSupport.removePropertyChangeListener(listener);
	}

	public void addVetoableChangeListener(VetoableChangeListener listener) {
		if (vetoSupport == null)
			vetoSupport = new VetoableChangeSupport(this);
		vetoSupport.addVetoableChangeListener(listener);
	}

	public void removeVetoableChangeListener(VetoableChangeListener listener) {
		if (vetoSupport != null)
			vetoSupport.removeVetoableChangeListener(listener);
	}

	/**
	 * A listener added under a property name hears only events of that name; every event of this
	 * list is named "elements".
	 */
	public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener) {
		if (changeSupport == null)
			changeSupport = new PropertyChangeSupport(this);
		changeSupport.addPropertyChangeListener(propertyName, listener);
	}

	public void removePropertyChangeListener(String propertyName, PropertyChangeListener listener) {
		if (changeSupport != null)
			changeSupport.removePropertyChangeListener(propertyName, listener);
	}

	public void addVetoableChangeListener(String propertyName, VetoableChangeListener listener) {
		if (vetoSupport == null)
			vetoSupport = new VetoableChangeSupport(this);
		vetoSupport.addVetoableChangeListener(propertyName, listener);
	}

	public void removeVetoableChangeListener(String propertyName, VetoableChangeListener listener) {
		if (vetoSupport != null)
			vetoSupport.removeVetoableChangeListener(propertyName, listener);
	}
}
