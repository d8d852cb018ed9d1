/*
 * Funnels many AWT and Swing listener callbacks into a single changeOccured method. One object can
 * then be registered on documents, list and table models, list selections, item sources, focus and
 * bean properties to learn that something changed. Implementers supply changeOccured; the default
 * methods decide which events count as a change.
 */
package se.belbezo.facilialib.gui.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JCheckBox;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

public interface ChangeHandler extends ActionListener, FocusListener, ItemListener, ListDataListener, DocumentListener, PropertyChangeListener,
		ListSelectionListener, TableModelListener {

	default void actionPerformed(ActionEvent e) {
		changeOccured();
	}
	
	public abstract void changeOccured();
	/**
	 * Gaining focus is not a change, but losing it is, so an edit is reported when focus leaves
	 * the component.
	 */
	default void focusGained(FocusEvent e) {		
	}
	default void focusLost(FocusEvent e) {
		changeOccured();
	}
	
	default void itemStateChanged(ItemEvent e) {
		// Item events count only on selection, so one choice replacing another is reported once.
		// Check boxes are the exception, because unticking one is a change too.
		if(e.getStateChange()==ItemEvent.SELECTED||e.getSource() instanceof JCheckBox)
			changeOccured();
	}
	
	default void contentsChanged(ListDataEvent e) {
		changeOccured();
	}
	default void intervalAdded(ListDataEvent e) {
		changeOccured();
	}
	default void intervalRemoved(ListDataEvent e) {
		changeOccured();		
	}
	default void insertUpdate(DocumentEvent e) {
		changeOccured();		
	}
	default void removeUpdate(DocumentEvent e) {
		changeOccured();		
	}
	/**
	 * Attribute-only document changes are ignored; only inserted or removed text counts.
	 */
	default void changedUpdate(DocumentEvent e) {
	}
	default void propertyChange(PropertyChangeEvent evt) {
		changeOccured();
	}

	default void valueChanged(ListSelectionEvent e) {
		// Selections that are still adjusting are skipped, so only the settled selection is
		// reported.
		if(!e.getValueIsAdjusting())
			changeOccured();
	}

	default void tableChanged(TableModelEvent e) {
		changeOccured();
	}
}
