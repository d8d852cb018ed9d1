/*
 * Asks the vetoable change listeners before every selection change, and applies the change only if
 * none of them throws PropertyVetoException.
 */
package se.belbezo.facilialib.gui.component.combobox;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultComboBoxModel;

/**
 * Notifies listeners of a vetoable change before the comboboxmodel makes the change.
 */
public class VetoableComboBoxModel<T> extends DefaultComboBoxModel<T> {

	private List<VetoableChangeListener> selectionListeners= new ArrayList<VetoableChangeListener>();
	
	public VetoableComboBoxModel() {
		super();
	}
	
	public VetoableComboBoxModel(T[] items) {
		super(items);
	}
	
	public void addVetoableChangeListener(VetoableChangeListener l) {
		selectionListeners.add(l);
	}
	
	public void removeVetoableChangeListener(VetoableChangeListener l) {
		selectionListeners.remove(l);
	}
	
	/**
	 * Listeners run in the order they were added, and the first veto stops the rest; the event is
	 * named "selection" and carries the old and new items.
	 */
	protected boolean fireVetoableChange(Object oldValue, Object newValue) {
		PropertyChangeEvent evt= new PropertyChangeEvent(this, "selection", oldValue, newValue);
		try {
			for (VetoableChangeListener l : selectionListeners) {
				l.vetoableChange(evt);
			}
			return true;
		} catch (PropertyVetoException e) {
			return false;
		}
	}
	
	@Override
	public void setSelectedItem(Object anItem) {
		Object oldItem= getSelectedItem();
		if (fireVetoableChange(oldItem, anItem)) {
			// After a veto the superclass is not called, so the selection stays the same and no
			// contents-changed event fires.
			super.setSelectedItem(anItem);
		}
	}
}
