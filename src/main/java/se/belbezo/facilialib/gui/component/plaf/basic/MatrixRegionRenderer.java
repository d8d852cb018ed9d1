/*
 * Contract for drawing one MatrixRegion of a JMatrix, given whether that region is selected.
 */
package se.belbezo.facilialib.gui.component.plaf.basic;

import java.awt.Graphics2D;

import se.belbezo.facilialib.gui.component.JMatrix;
import se.belbezo.facilialib.gui.component.matrix.MatrixRegion;

public interface MatrixRegionRenderer {
	public void paint(Graphics2D g, JMatrix matrix, MatrixRegion region, boolean isSelected);
}
