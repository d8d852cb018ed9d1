package se.belbezo.facilialib.gui.component.tree;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

import se.belbezo.facilialib.domain.workspace.IProject;
import se.belbezo.facilialib.domain.workspace.Workspace;
import se.belbezo.facilialib.domain.workspace.WorkspaceEvent;
import se.belbezo.facilialib.domain.workspace.WorkspaceListener;
import se.belbezo.facilialib.gui.component.tree.generic.GenericTreeNode;

/**
 * The projects of a workspace as a tree. The root is the workspace's node, built anew by the node
 * factory whenever a project is created, opened, closed or saved under another name; a change of
 * a project's name or modified state repaints its node.
 */
@SuppressWarnings("rawtypes")
public class WorkspaceTreeModel extends DefaultTreeModel implements IWorkspaceTreeModel<GenericTreeNode>,
		WorkspaceListener, PropertyChangeListener {
	private static final long serialVersionUID = 1L;

	private final Workspace workspace;
	private ITreeNodeFactory<GenericTreeNode> factory = new WorkspaceTreeNodeFactory();

	public WorkspaceTreeModel(Workspace workspace) {
		super(null);
		this.workspace = workspace;
		workspace.addWorkspaceListener(this);
		workspace.addPropertyChangeListener(this);
		reload();
	}

	@Override
	public void reload() {
		factory.removeAll();
		setRoot(factory.createTreeNode(null, workspace));
	}

	public ITreeNodeFactory<GenericTreeNode> getTreeNodeFactory() {
		return factory;
	}

	public void setTreeNodeFactory(ITreeNodeFactory<GenericTreeNode> factory) {
		this.factory = factory;
		reload();
	}

	public void projectChanged(WorkspaceEvent event) {
		reload();
	}

	public void propertyChange(PropertyChangeEvent event) {
		if (event.getSource() instanceof IProject) {
			TreeNode node = factory.getNodeForValue(event.getSource());
			if (node != null)
				nodeChanged(node);
		}
	}
}
