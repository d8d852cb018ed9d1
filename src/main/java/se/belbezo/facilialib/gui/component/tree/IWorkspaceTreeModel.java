/*
 * Tree model that also exposes its node factory and lets callers replace it.
 */
package se.belbezo.facilialib.gui.component.tree;

import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;

public interface IWorkspaceTreeModel<T extends TreeNode> extends TreeModel {
	public ITreeNodeFactory<T> getTreeNodeFactory();

	public void setTreeNodeFactory(ITreeNodeFactory<T> workspaceTreeNodeFactory);
}
