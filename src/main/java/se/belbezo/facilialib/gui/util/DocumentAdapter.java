package se.belbezo.facilialib.gui.util;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Hands every change of a document to {@link #handleChange(DocumentEvent)}.
 */
public abstract class DocumentAdapter implements DocumentListener {
	public void handleChange(DocumentEvent e) {
	}

	public void insertUpdate(DocumentEvent e) {
		handleChange(e);
	}

	public void removeUpdate(DocumentEvent e) {
		handleChange(e);
	}

	public void changedUpdate(DocumentEvent e) {
		handleChange(e);
	}
}
