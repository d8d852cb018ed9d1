package se.belbezo.facilialib.gui.component.tree;

import se.belbezo.facilialib.domain.workspace.IProject;
import se.belbezo.facilialib.domain.workspace.Workspace;
import se.belbezo.facilialib.gui.component.tree.generic.GenericTreeNode;

/**
 * Makes the nodes of the workspace tree: a {@link WorkspaceTreeNode} for the workspace and a
 * {@link ProjectTreeNode} for each project.
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class WorkspaceTreeNodeFactory extends AbstractTreeNodeFactory<GenericTreeNode> {
	@Override
	public GenericTreeNode createFactoryTreeNode(GenericTreeNode parent, Object o, Object type) {
		if (o instanceof Workspace)
			return new WorkspaceTreeNode(this, parent, (Workspace) o);
		return new ProjectTreeNode(this, parent, (IProject) o);
	}
}
