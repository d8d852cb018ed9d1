/*
 * Node for a workspace, labelled Workspace, whose children are one node per project.
 */
package se.belbezo.facilialib.gui.component.tree;

import se.belbezo.facilialib.domain.workspace.IProject;
import se.belbezo.facilialib.domain.workspace.Workspace;
import se.belbezo.facilialib.gui.component.tree.generic.GenericTreeNode;

public class WorkspaceTreeNode extends GenericTreeNode<Workspace> {
	public WorkspaceTreeNode(final ITreeNodeFactory<GenericTreeNode> factory, final GenericTreeNode parent,
			final Workspace value) {
		super(factory, parent, value);

	}

	/**
	 * Always expandable, even when the workspace holds no projects.
	 */
	public boolean isLeaf() {
		return false;
	}

	@Override
	public void loadChildren() {
		final Workspace w = getValue();
		final int n = w.getNumberOfProjects();
		children = new GenericTreeNode<?>[n];

		for (int i = 0; i < n; i++) {
			final IProject p = w.getProject(i);
			// Each child is built through the factory with this node as parent, in the workspace's
			// project order; every call rebuilds the array.
			children[i] = factory.createTreeNode(this, p);
		}

	}

	public String toString() {
		return "Workspace";
	}

}
