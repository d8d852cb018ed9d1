package se.belbezo.facilialib.gui.component.plaf.basic;

import java.awt.Graphics2D;
import java.util.Arrays;

import se.belbezo.facilialib.gui.component.JMatrix;

/**
 * Marks a connection in its cell: each of the cell's shown connections gets a band of its own,
 * filled with a dot.
 */
public class BasicMatrixConnectionRenderer implements MatrixRenderer {
	/**
	 * {@link BasicMatrixUI} passes the cell's width and height before its row and column.
	 */
	public void paint(Graphics2D g, JMatrix matrix, Object value, int width, int height, int row, int column,
			boolean isSelected) {
		Object[] connections = matrix.getModel().getConnectionsAt(row, column);
		int count = connections == null ? 1 : Math.min(connections.length, matrix.getMaxNumberOfConnectionsPerCell());
		int index = connections == null ? 0 : Math.max(0, Arrays.asList(connections).indexOf(value));
		int band = height / count;
		int size = Math.max(2, Math.min(width, band) / 2);
		g.setColor(isSelected ? matrix.getSelectionBackground() : matrix.getForeground());
		g.fillOval((width - size) / 2, index * band + (band - size) / 2, size, size);
	}
}
