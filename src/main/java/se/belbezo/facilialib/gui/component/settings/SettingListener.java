/*
 * Funnels edits from settings widgets into a single handleChange(source) hook. register attaches
 * this object as an item, action or document listener according to the widget's type, and each
 * event callback forwards a source object to handleChange. handleChange does nothing here, so an
 * overriding subclass decides what a change means.
 */
package se.belbezo.facilialib.gui.component.settings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import se.belbezo.facilialib.gui.component.DoubleArrayTextField;
import se.belbezo.facilialib.gui.component.OnOffPanel;

/**
 * Listens to settings component edits and calls handleChange for any change
 * 
 */
public class SettingListener implements ActionListener, DocumentListener, ItemListener {

	public void actionPerformed(ActionEvent e) {
		// For buttons the source passed on is the button that fired the action.
		handleChange(e.getSource());

	}

	public void handleChange(Object source) {

	}

	/**
	 * Attribute-only document changes are ignored; only text insertions and removals count as
	 * edits.
	 */
	public void changedUpdate(DocumentEvent e) {

	}

	public void insertUpdate(DocumentEvent e) {

		// The Document is passed rather than the text field, so handleChange sees a Document for
		// text edits.
		handleChange(e.getDocument());
	}

	public void removeUpdate(DocumentEvent e) {

		handleChange(e.getDocument());
	}

	public void itemStateChanged(ItemEvent e) {
		// A combo box fires a DESELECTED event and then a SELECTED event for one new choice, so
		// keeping only SELECTED gives one call per choice. AbstractButton sources pass in both
		// states, so switching off is reported too.
		if (e.getSource() instanceof AbstractButton || e.getStateChange() == ItemEvent.SELECTED) {
			handleChange(e.getSource());
		}

	}

	public void register(JComponent component) {
		// A component of any other type gets no listener, and no error is raised.
		if (component instanceof JComboBox) {
			((JComboBox) component).addItemListener(this);
		} else if (component instanceof OnOffPanel) {
			((OnOffPanel) component).addItemListener(this);
		} else if (component instanceof JButton) {
			((JButton) component).addActionListener(this);
		} else if (component instanceof JTextField) {
			((JTextField) component).getDocument().addDocumentListener(this);
		} else if (component instanceof DoubleArrayTextField) {
			((DoubleArrayTextField) component).getDocument().addDocumentListener(this);
		}

	}
}
