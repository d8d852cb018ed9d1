/*
 * A text area that wraps long lines, breaking between words rather than inside them.
 */
package se.belbezo.facilialib.gui.component;

import javax.swing.JTextArea;

/**
 * A text area for the text of a comment: it wraps lines at word boundaries.
 */
public class CommentTextArea extends JTextArea {
	private static final long serialVersionUID = 1L;

	public CommentTextArea() {
		setLineWrap(true);
		setWrapStyleWord(true);
	}
}
