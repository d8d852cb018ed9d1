package se.belbezo.facilialib.gui.component.plaf;

import java.awt.Point;

import javax.swing.plaf.ComponentUI;

import se.belbezo.facilialib.gui.component.matrix.MatrixCell;

/**
 * Hit-testing hooks for matrix look-and-feels. Both return null unless a subclass overrides them.
 */
public abstract class MatrixUI extends ComponentUI {
	/**
	 * Get node object at given point
	 * 
	 * @param p
	 * @return null by default
	 */
	public Object getNodeAt(Point p) {
		return null;
	}

	/**
	 * Get matrix cell at given point
	 * 
	 * @param p
	 * @return null by default
	 */
	public MatrixCell getCellAtPoint(Point p) {
		return null;
	}
}
