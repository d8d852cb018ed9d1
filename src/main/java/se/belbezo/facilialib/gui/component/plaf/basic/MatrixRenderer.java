/*
 * Contract for painting one matrix value at indices i and j, with size, row height and selection
 * state.
 */
package se.belbezo.facilialib.gui.component.plaf.basic;

import java.awt.Graphics2D;

import se.belbezo.facilialib.gui.component.JMatrix;

public interface MatrixRenderer {
	public void paint(Graphics2D g, JMatrix matrix, Object value, int i, int j, int size, int rowHeight,
			boolean isSelected);
}
