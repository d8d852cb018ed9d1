/*
 * Draws a value's text centred in a cell, on a selection fill when selected.
 */
package se.belbezo.facilialib.gui.component.plaf.basic;

import java.awt.FontMetrics;
import java.awt.Graphics2D;

import se.belbezo.facilialib.gui.component.JMatrix;

/**
 * Paints a node on the diagonal of a matrix as its text, centred in its cell.
 */
public class BasicMatrixCellRenderer implements MatrixRenderer {
	/**
	 * {@link BasicMatrixUI} passes the cell's width and height before its indices.
	 */
	public void paint(Graphics2D g, JMatrix matrix, Object value, int width, int height, int i, int j,
			boolean isSelected) {
		if (isSelected) {
			g.setColor(matrix.getSelectionBackground());
			// The fill stops two pixels short of the width and height, leaving a strip at the
			// right and bottom edges unpainted.
			g.fillRect(0, 0, width - 2, height - 2);
		}
		g.setColor(isSelected ? matrix.getSelectionForeground() : matrix.getForeground());
		g.setFont(matrix.getFont());
		FontMetrics metrics = g.getFontMetrics();
		// A null value is drawn as the text "null".
		String text = String.valueOf(value);
		// The text is centred across but never starts closer than 2 pixels to the left edge, so
		// text wider than the cell is cut off on the right. The baseline sits at (height + ascent
		// - descent) / 2, e.g. height 20, ascent 12 and descent 4 give 14.
		g.drawString(text, Math.max(2, (width - metrics.stringWidth(text)) / 2),
				(height + metrics.getAscent() - metrics.getDescent()) / 2);
	}
}
