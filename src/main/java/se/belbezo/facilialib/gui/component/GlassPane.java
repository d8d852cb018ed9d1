/*
 * A wait-cursor overlay whose visibility is its blocked state.
 */
package se.belbezo.facilialib.gui.component;

import java.awt.Cursor;
import java.awt.event.KeyAdapter;
import java.awt.event.MouseAdapter;

import javax.swing.JComponent;

/**
 * Blocks a frame: while blocked it shows, takes all mouse and key input and shows the wait
 * cursor; unblocked it hides.
 */
public class GlassPane extends JComponent {
	private static final long serialVersionUID = 1L;

	public GlassPane() {
		// Empty listeners are enough: a component with mouse listeners becomes the target of mouse
		// events, so they do not reach the components beneath.
		addMouseListener(new MouseAdapter() {
		});
		addMouseMotionListener(new MouseAdapter() {
		});
		addKeyListener(new KeyAdapter() {
		});
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	}

	public void setBlocked(boolean blocked) {
		setVisible(blocked);
		// Focus is requested so key events come to this pane and its empty key listener.
		if (blocked)
			requestFocusInWindow();
	}
}
