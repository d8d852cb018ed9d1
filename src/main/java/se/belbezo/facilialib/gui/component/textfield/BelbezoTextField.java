package se.belbezo.facilialib.gui.component.textfield;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JTextField;
import javax.swing.text.Document;

/**
 * A text field that selects all of its text whenever it gains focus, so typing replaces the old
 * value.
 */
public class BelbezoTextField extends JTextField {
	public BelbezoTextField() {
		// Every constructor calls install() exactly once, so each instance gets one select-all
		// listener.
		install();
	}

	private void install() {
		this.addFocusListener(new FocusListener() {
			public void focusLost(final FocusEvent e) {
			}

			public void focusGained(final FocusEvent e) {
				BelbezoTextField.this.selectAll();
			}
		});
	}

	/**
	 * 
	 * @param doc
	 * @param text
	 * @param columns
	 * @see javax.swing.JTextField#JTextField(javax.swing.text.Document, java.lang.String, int)
	 */
	public BelbezoTextField(final Document doc, final String text, final int columns) {
		super(doc, text, columns);
		install();
	}

	/**
	 * @param columns
	 * @see javax.swing.JTextField#JTextField(int)
	 */
	public BelbezoTextField(final int columns) {
		super(columns);
		install();
	}

	/**
	 * @param text
	 * @param columns
	 * @see javax.swing.JTextField#JTextField(java.lang.String, int)
	 */
	public BelbezoTextField(final String text, final int columns) {
		super(text, columns);
		install();
	}

	/**
	 * @param text
	 * @see javax.swing.JTextField#JTextField(java.lang.String)
	 */
	public BelbezoTextField(final String text) {
		super(text);
		install();
	}

}
