package se.belbezo.facilialib.gui.component.plaf.basic;

import java.awt.Graphics2D;

import se.belbezo.facilialib.gui.component.JMatrix;
import se.belbezo.facilialib.gui.component.matrix.MatrixRegion;

/**
 * Draws a region of a matrix as the outline of its square on the diagonal, with its title.
 */
public class BasicMatrixRegionRenderer implements MatrixRegionRenderer {
	public void paint(Graphics2D g, JMatrix matrix, MatrixRegion region, boolean isSelected) {
		int cellSize = matrix.getCellSize();
		int start = region.getStart() * cellSize;
		int size = region.getSize() * cellSize;
		g.setColor(isSelected ? matrix.getSelectionBackground() : matrix.getForeground());
		g.drawRect(start, start, size - 1, size - 1);
		g.setFont(matrix.getFont());
		g.drawString(String.valueOf(region.getUserObject()), start + 2, start + g.getFontMetrics().getAscent());
	}
}
