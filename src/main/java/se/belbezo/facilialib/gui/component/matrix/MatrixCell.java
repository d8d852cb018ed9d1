/*
 * Locates a cell of a matrix by column and row and records which connection it shows.
 */
package se.belbezo.facilialib.gui.component.matrix;

/**
 * A cell of a matrix: column x, row y and the index of a connection in it (-1 for none). The
 * row is the connection's source and the column its target.
 */
public class MatrixCell {
	public int x;
	public int y;
	public int connection;
	public int source;
	public int target;

	public MatrixCell(int x, int y) {
		this(x, y, -1);
	}

	public MatrixCell(int x, int y, int connection) {
		this.x = x;
		this.y = y;
		this.connection = connection;
		// source and target copy y and x only here; later changes to x or y do not update them,
		// and equals and hashCode ignore them.
		this.source = y;
		this.target = x;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof MatrixCell))
			return false;
		MatrixCell cell = (MatrixCell) o;
		return x == cell.x && y == cell.y && connection == cell.connection;
	}

	@Override
	public int hashCode() {
		// For x 2, y 3 and connection -1 this gives (2 * 31 + 3) * 31 - 1 = 2014.
		return (x * 31 + y) * 31 + connection;
	}

	@Override
	public String toString() {
		return "(" + x + ", " + y + ", " + connection + ")";
	}
}
