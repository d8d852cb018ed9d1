/*
 * Ties a connection object to the tree paths of its source and target nodes. Its fields are public
 * and mutable, and equality and hashing use all three, so changing a field while the object sits
 * in a hash set or map leaves it unfindable there.
 */
package se.belbezo.facilialib.gui.component.matrix;

import java.util.Objects;

import javax.swing.tree.TreePath;

/**
 * A connection of a matrix, with the paths of its source and target nodes.
 */
public class ConnectionTreePath {
	public TreePath sourcePath;
	public TreePath targetPath;
	public Object connection;

	/**
	 * Leaves all three fields null for the caller to fill.
	 */
	public ConnectionTreePath() {
	}

	public ConnectionTreePath(TreePath sourcePath, TreePath targetPath, Object connection) {
		this.sourcePath = sourcePath;
		this.targetPath = targetPath;
		this.connection = connection;
	}

	public Object getConnection() {
		return connection;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof ConnectionTreePath))
			return false;
		ConnectionTreePath path = (ConnectionTreePath) o;
		// Any of the three may be null; two nulls in the same place count as equal.
		return Objects.equals(sourcePath, path.sourcePath) && Objects.equals(targetPath, path.targetPath)
				&& Objects.equals(connection, path.connection);
	}

	@Override
	public int hashCode() {
		return Objects.hash(sourcePath, targetPath, connection);
	}
}
