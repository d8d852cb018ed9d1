/*
 * Text field that draws a light gray italic hint string over itself while it is empty and
 * unfocused, such as a prompt for a search box. Every constructor funnels into the document-taking
 * one, which installs a focus listener that repaints on each focus change so the hint appears and
 * disappears as focus moves. The decorate flag switches the hint off, and subclasses can read it
 * to gate their own painting.
 */
package se.belbezo.facilialib.gui.component.textfield;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JTextField;
import javax.swing.text.Document;

import se.belbezo.facilialib.util.StringUtil;

public class DecoratedTextField extends JTextField {

	public DecoratedTextField() {
		this(null, null, 0);
	}

	/**
	 * 
	 * @param doc
	 * @param text
	 * @param columns
	 * @see javax.swing.JTextField#JTextField(javax.swing.text.Document,
	 *      java.lang.String, int)
	 */
	public DecoratedTextField(final Document doc, final String text, final int columns) {
		super(doc, text, columns);
		// Runs after the field initializers, so focusListener is still null here and the listener
		// is added once.
		installListeners();
	}

	/**
	 * 
	 * @param columns
	 * @see javax.swing.JTextField#JTextField(int)
	 */
	public DecoratedTextField(final int columns) {
		this(null, null, columns);
	}

	/**
	 * 
	 * @param text
	 * @param columns
	 * @see javax.swing.JTextField#JTextField(java.lang.String, int)
	 */
	public DecoratedTextField(final String text, final int columns) {
		this(null, text, columns);
	}

	/**
	 * 
	 * @param text
	 * @see javax.swing.JTextField#JTextField(java.lang.String)
	 */
	public DecoratedTextField(final String text) {
		this(null, text, 0);
	}

	private void installListeners() {
		if (this.focusListener == null) {
			this.focusListener = new FocusListener() {
				public void focusLost(final FocusEvent e) {
					DecoratedTextField.this.repaint();
				}

				public void focusGained(final FocusEvent e) {
					DecoratedTextField.this.repaint();
				}
			};
			this.addFocusListener(this.focusListener);
		}
	}

	/**
	 * Hint string, separate from the document's text; setSearchText replaces it.
	 */
	private String text = "";
	private FocusListener focusListener;
	private boolean decorate = true;

	public void setSearchText(final String text) {
		this.text = text;
		invalidate();
		repaint();
	}

	/**
	 * Unlike setDecorate, this also repaints so the change shows at once.
	 */
	public void setDecorated(final boolean decorate) {
		setDecorate(decorate);
		repaint();
	}

	public void paintComponent(final Graphics g) {
		super.paintComponent(g);
		if (isDecorate()) {
			final int width = getWidth() - getInsets().right;
			final int height = getHeight();
			// Typed text or focus hides the hint, leaving only the inherited painting.
			if (!hasFocus() && StringUtil.isEmpty(getText())) {
				final Font font = getFont().deriveFont(Font.ITALIC);
				g.setFont(font);
				g.setColor(Color.LIGHT_GRAY);

				final int base = getBaseline(width, height);
				g.drawString(this.text, getInsets().right, base);
			}
		}
	}

	public boolean isDecorate() {
		return this.decorate;
	}

	public void setDecorate(final boolean decorate) {
		this.decorate = decorate;
	}
}
