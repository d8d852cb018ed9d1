/*
 * Shows a workspace tree model as a scrollable tree with a hidden root, and keeps the tree's
 * project selection in step with the workbench SelectionManager in both directions. The manager's
 * selected-project events call setSelectedProject, which selects the matching tree paths. Tree
 * selection changes call the editor factory, whose default edit publishes the project of the
 * selected path back to the manager. Mouse clicks on the tree or its scroll pane become popup
 * menus (right click) or editor calls (double click), and the popup's only item uses the "edit"
 * action that createActions stores in the action map.
 */
package se.belbezo.facilialib.gui.component;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.jdesktop.swingx.JXTree;

import se.belbezo.facilialib.domain.common.IDataObject;
import se.belbezo.facilialib.domain.workspace.IProject;
import se.belbezo.facilialib.gui.component.tree.ITreeNodeFactory;
import se.belbezo.facilialib.gui.component.tree.IWorkspaceTreeModel;
import se.belbezo.facilialib.gui.component.tree.TreeModelTransformer;
import se.belbezo.facilialib.gui.util.GUIUtil;
import se.belbezo.facilialib.gui.workbench.SelectionManager;
import se.belbezo.facilialib.gui.workbench.Workbench;

public class WorkspacePanel extends JPanel {
	
	/**
	 * Its rows sit under a hidden root, so path component 1 of any selected path is a project
	 * node.
	 */
	protected JXTree tree;
	protected IPopupMenuFactory popupMenuFactory;
	/**
	 * Used for double clicks, the "edit" action and every tree selection change.
	 */
	protected IEditorFactory editorFactory;
	/**
	 * Wrapped by a TreeModelTransformer for display and asked for the node factory that maps tree
	 * nodes to domain values and projects to paths.
	 */
	protected IWorkspaceTreeModel model;

	public WorkspacePanel() {
		this(null);
	}
	
	public WorkspacePanel(IWorkspaceTreeModel model) {
		this.model= model;

		createActions();
		createContent();
		setPopupMenuFactory(new WorkspacePopupMenuFactory());
		setEditorFactory(new WorkspaceEditorFactory());
		// Syncing is wired only when a SelectionManager exists; otherwise the tree selection stays
		// local to this panel.
		if (Workbench.getSelectionManager() != null) {
			Workbench.getSelectionManager().addPropertyChangeListener(SelectionManager.PROPERTY_SELECTED_PROJECT, new SelectedProjectHandler());
			// The editor is looked up from the current editorFactory field on each change; with
			// the default factory, edit ignores its argument and pushes the tree's selected
			// project to the manager.
			addSelectionListener(e -> editorFactory.getEditor(null).edit(null));
		}
	}

	private void createContent() {
		setLayout(new BorderLayout());
		tree= ComponentFactory.createTree();

		TreeModelTransformer leftTreeModel= new TreeModelTransformer(tree, model);
		tree.setModel(leftTreeModel);
		JScrollPane treeP= ComponentFactory.createScrollPane(tree);
		// The same handler type is also added to the scroll pane so that right clicks on the empty
		// area below the rows still reach handleRightClick.
		treeP.addMouseListener(new MouseHandler());
		
		tree.addMouseListener(new MouseHandler());
		// With the root hidden, projects appear as top-level rows and the other nodes hang beneath
		// them.
		tree.setRootVisible(false);
		tree.setShowsRootHandles(true);
		tree.setLargeModel(true);
		add(treeP);
	}
	
	private void createActions() {
		ActionMap map= getActionMap();
		
		map.put("edit", new EditAction());
	}
	
	public void setPopupMenuFactory(IPopupMenuFactory factory) {
		this.popupMenuFactory= factory;
	}

	public void setTreeNodeFactory(ITreeNodeFactory factory) {
		// Delegates to the model, so a panel built without a model cannot take a node factory.
		model.setTreeNodeFactory(factory);
	}
	
	public void setEditorFactory(IEditorFactory factory) {
		this.editorFactory= factory;
	}

	public IPopupMenuFactory getPopupMenuFactory() {
		return popupMenuFactory;
	}
	
	public IEditorFactory getEditorFactory() {
		return editorFactory;
	}
	
	public ITreeNodeFactory getTreeNodeFactory() {
		return model.getTreeNodeFactory();
	}

	public IWorkspaceTreeModel getTreeModel() {
		return model;
	}
	
	public void setSelectedProject(IProject p) {
		// The early return stops a feedback loop: a manager event selects paths, the selection
		// listener publishes the same project back, and the resulting event arrives here with the
		// project already selected.
		if (p== getSelectedProject()) {
			return;
		}
		if (p== null) {
			tree.getSelectionModel().clearSelection();
		} else {
			// The factory may return several paths to one project, and all of them become
			// selected.
			tree.getSelectionModel().setSelectionPaths(model.getTreeNodeFactory().getPathsTo(p));
		}
	}
	
	public void clearSelection() {
		tree.getSelectionModel().clearSelection();
	}
	
	public void setSelectedPaths(TreePath[] path) {
		tree.getSelectionModel().setSelectionPaths(path);
		if (path!= null && path.length> 0) {
			// Only the first path is scrolled into view; an empty or null array leaves the scroll
			// position alone.
			tree.scrollPathToVisible(path[0]);
		}
	}
	
	/**
	 * Gives a menu with the single "edit" item for any clicked object, and no menu for clicks off
	 * the rows.
	 */
	protected class WorkspacePopupMenuFactory extends AbstractPopupMenuFactory {
		@Override
		public JPopupMenu createMenuImpl(Object o) {
			JPopupMenu menu= null;
			if (o!= null) {
				menu= ComponentFactory.createPopupMenu("");
				menu.add(ComponentFactory.createMenuItem(getActionMap().get("edit")));
			}
			return menu;
		}
	}
	
	/**
	 * Serves as both factory and editor: getEditor returns this object for any value, and edit
	 * ignores its argument, publishes the project of the current tree selection, and returns null.
	 */
	protected class WorkspaceEditorFactory implements IEditorFactory, IObjectEditor {

		@Override
		public IObjectEditor getEditor(Object o) {
			return this;
		}

		@Override
		public Object edit(Object o) {
			IProject selectedProject= getSelectedProject();
			if (selectedProject!= null) {
				Workbench.getSelectionManager().setSelectedProject(selectedProject);
			}
			return null;
		}
		
	}

	/**
	 * Uses the first selected path and takes component 1, the child of the hidden root, so
	 * selecting a deep node gives its enclosing project; for example, the path root, P, folder,
	 * item gives P.
	 */
	public IProject getSelectedProject() {
		IProject selectedProject;
		TreePath path= tree.getSelectionPath();
		if (path!= null && path.getPathCount()> 0) {
			// the project node is the child of the (hidden) root
			TreeNode projectNode= TreeNode.class.cast(path.getPathComponent(1));
			selectedProject= IProject.class.cast(getTreeNodeFactory().getValueForNode(projectNode));
		} else {
			selectedProject= null;
		}
		return selectedProject;
	}
	
	public IProject[] getSelectedProjects() {
		TreePath[] paths= tree.getSelectionPaths();
		// A set, so selecting several nodes inside one project yields that project once; the order
		// of the result is not kept.
		Set<IProject> selectedProjects= new HashSet<>();

		if (paths!= null) {
			for (TreePath path : paths) {
				if (path!= null && path.getPathCount()> 0) {
					TreeNode projectNode= TreeNode.class.cast(path.getPathComponent(1));
					selectedProjects.add(IProject.class.cast(getTreeNodeFactory().getValueForNode(projectNode)));
				}
			}
		}
		
		return selectedProjects.toArray(new IProject[selectedProjects.size()]);
	}

	
	private class SelectedProjectHandler implements PropertyChangeListener {

		@Override
		public void propertyChange(PropertyChangeEvent evt) {
			// A null new value clears the tree selection.
			setSelectedProject((IProject) evt.getNewValue());
		}
		
	}
	
	/**
	 * A right click on the scroll pane, or on no row, asks for a menu with row -1 and no object; a
	 * right click on a row asks for that row's value; a left double click on a row edits its value
	 * and then selects that row.
	 */
	private class MouseHandler extends MouseAdapter {
		@Override
		public void mouseClicked(MouseEvent e) {
			if (e.getSource() instanceof JScrollPane && SwingUtilities.isRightMouseButton(e)) {
				handleRightClick(e.getX(), e.getY(), -1, null);
			} else {
				// Gives -1 when the point is not over a row.
				int row= tree.getRowForLocation(e.getX(), e.getY());
				
				if (row!= -1) {
					TreePath path= tree.getPathForRow(row);
					TreeNode node= (TreeNode) path.getLastPathComponent();
					
					if (node!= null) {
						Object userObject= getTreeNodeFactory().getValueForNode(node);
						
						if (SwingUtilities.isRightMouseButton(e)) {
							handleRightClick(e.getX(), e.getY(), row, userObject);
						} else if (e.getClickCount()== 2) { 
							WorkspacePanel.this.handleDoubleClick(userObject);
							tree.setSelectionPath(path);
						}
					}
				} else if (SwingUtilities.isRightMouseButton(e)) {
					handleRightClick(e.getX(), e.getY(), -1, null);
				}
			}
		}
	}
	
	protected void handleRightClick(int x, int y, int row, Object o) {
		// A right click on a row that is already part of a multiple selection keeps the whole
		// selection, so the menu acts on all of it; a click on an unselected row replaces the
		// selection with that row, and row -1 leaves the selection as it is.
		if (row!= -1) {
			boolean contains= false;
			if (tree.getSelectionRows()!= null) {
				for (int r : tree.getSelectionRows()) {
					if (r== row) {
						contains= true;
						break;
					}
				}
			}
			if (!contains) {
				tree.setSelectionRow(row);
			}
		}
		JPopupMenu menu= getPopupMenuFactory().createMenu(o);
		if (menu!= null) {
			GUIUtil.showMenu(tree, menu, x, y);
		}
	}
	
	/**
	 * Null values are never passed to the editor.
	 */
	protected void handleDoubleClick(Object o) {
		IObjectEditor editor= editorFactory.getEditor(o);
		
		if (editor!= null) {
			if (o!= null) {
				editor.edit(o);
			}
		}
	}
	
	public TreeNode getSelectedTreeNode() {
		TreeNode node= null;
		TreePath path= tree.getSelectionPath();
		if (path!= null) {
			node= TreeNode.class.cast(path.getLastPathComponent());
		}
		return node;
	}

	public TreePath[] getSelectedPaths() {
		return tree.getSelectionPaths();
	}

	
	public TreeNode[] getSelectedTreeNodes() {
		// Stays null when nothing is selected, rather than becoming an empty array.
		TreeNode[] nodes= null;
		TreePath[] paths= tree.getSelectionPaths();
		if (paths!= null) {
			nodes= new TreeNode[paths.length];
			for (int i = 0; i < paths.length; i++) {
				nodes[i]= TreeNode.class.cast(paths[i].getLastPathComponent());
			}
		}
		return nodes;
	}
	
	public Object getSelectedUserObject() {
		TreeNode node= getSelectedTreeNode();
		if (node!= null) {
			return model.getTreeNodeFactory().getValueForNode(node);
		}
		
		return null;
	}
	
	/**
	 * Keeps only the values that are IDataObject, so the list can be empty while nodes are
	 * selected; it is null only when nothing is selected.
	 */
	public List<IDataObject> getSelectedUserObjects() {
		TreeNode[] nodes= getSelectedTreeNodes();
		if (nodes!= null) {
			List<IDataObject> userObjects= new ArrayList<>(nodes.length);
			for (int i = 0; i < nodes.length; i++) {
				Object userObject= model.getTreeNodeFactory().getValueForNode(nodes[i]);
				if (userObject instanceof IDataObject) {
					userObjects.add((IDataObject) userObject);
				}
			}
			return userObjects;
		}
		
		return null;
	}

	private class EditAction extends AbstractAction {
		public EditAction() {
			super(Labels.EDIT);
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			// Acts on the value of the first selected node only.
			Object o= getSelectedUserObject();
			if (o!= null) {
				IObjectEditor editor= editorFactory.getEditor(o);
				if (editor!= null) {
					editor.edit(o);
				}
			}
		}
	}

	/**
	 * Listeners sit on the selection model, so they also fire for selections made in code, such as
	 * setSelectedProject.
	 */
	public void addSelectionListener(TreeSelectionListener l) {
		tree.getSelectionModel().addTreeSelectionListener(l);
	}
	
	public JXTree getTree() {
		return tree;
	}
}
