package se.belbezo.facilialib.gui.component.tree;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreePath;

import se.belbezo.facilialib.util.Util;

/**
 * make sure that the selected items have a single parent.
 * 
 */
public class SingleParentSelectionModel extends DefaultTreeSelectionModel {
	@Override
	public void addSelectionPaths(TreePath[] paths) {
		// If the added paths do not share the current selection's parent, they replace the
		// selection instead of extending it.
		if (paths != null && !validSelection(getSelectionPaths(), paths)) {
			setSelectionPaths(paths);
		} else {
			super.addSelectionPaths(paths);
		}
	}

	@Override
	public void setSelectionPaths(TreePath[] paths) {
		// An unchanged selection is left as it is, which avoids clearing and reselecting.
		if (!Util.safeEquals(getSelectionPaths(), paths)) {
			clearSelection();
			paths = removePathsWithWrongParent(paths);
			super.setSelectionPaths(paths);
		}
	}

	private TreePath[] removePathsWithWrongParent(TreePath[] paths) {
		if (paths != null && paths.length > 1) {
			final List<TreePath> toReturn = new ArrayList<TreePath>();
			// The last path's parent decides. Paths under /a, /a, /b keep only the one under /b.
			final TreePath parentPath = paths[paths.length - 1].getParentPath();
			for (int i = 0; i < paths.length; i++) {
				if (Objects.equals(paths[i].getParentPath(), parentPath)) {
					toReturn.add(paths[i]);
				}
			}
			paths = toReturn.toArray(new TreePath[toReturn.size()]);
		}
		return paths;
	}

	/**
	 * @param currentSelection
	 * @param paths
	 * @return true if all <code>paths</code> have the parent of the current
	 *         selection (or of the first path if nothing is selected).
	 */
	protected boolean validSelection(TreePath[] currentSelection, final TreePath[] paths) {
		if (paths == null || paths.length == 0) {
			return false;
		}

		TreePath parent = null;
		if (currentSelection != null && currentSelection.length > 0) {
			parent = currentSelection[0].getParentPath();
		} else {
			parent = paths[0].getParentPath();
		}

		return sameParent(paths, parent);
	}

	/**
	 * @param paths
	 * @param parentPath
	 * @return
	 */
	private boolean sameParent(final TreePath[] paths, final TreePath parentPath) {
		for (int i = 0; i < paths.length; i++) {
			final TreePath path = paths[i];
			final TreePath par = path.getParentPath();
			// Parents are compared with equals, as in removePathsWithWrongParent.
			if (!Objects.equals(par, parentPath)) {
				return false;
			}
		}
		return true;
	}

}
