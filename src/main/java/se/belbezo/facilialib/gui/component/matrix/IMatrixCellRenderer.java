/*
 * Returns a component that paints one matrix cell value, given leaf and focus state.
 */
package se.belbezo.facilialib.gui.component.matrix;

import java.awt.Component;

import se.belbezo.facilialib.gui.component.JMatrix;

public interface IMatrixCellRenderer {

	
	public Component getMatrixCellRendererComponent(JMatrix matrix, Object value,
			boolean isLeaf, boolean hasFocus);
	
}
