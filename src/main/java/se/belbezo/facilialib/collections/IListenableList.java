/*
 * Declares a List whose element changes can be watched and refused through java.beans listeners,
 * plus an exchange of two elements by value.
 */
package se.belbezo.facilialib.collections;

import java.beans.PropertyChangeListener;
import java.beans.VetoableChangeListener;
import java.util.List;

/**
 * A list that announces each change of its elements as an "elements" property change, with the
 * list as source: an add carries (null, element), a remove (element, null), a replace (old, new)
 * and a swap is an indexed event with index -2. Vetoable listeners can refuse a change first.
 */
public interface IListenableList<T> extends List<T> {
	void swap(T a, T b);

	void addPropertyChangeListener(PropertyChangeListener listener);

	void removePropertyChangeListener(PropertyChangeListener listener);

	void addVetoableChangeListener(VetoableChangeListener listener);

	void removeVetoableChangeListener(VetoableChangeListener listener);
}
