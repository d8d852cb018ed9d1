/*
 * Swing tree-table model over DefaultMutableTreeNode trees whose user objects are SVNDirEntry
 * values. init lists the entries at the repository root path through SVNClient, using the filter
 * current at that moment, and builds SVNTreeNode children. It then installs the new root. Because
 * init reads the filter when it runs, setFilter must be called before init for the filter to take
 * effect. Node insertions and removals go through this model so that modelSupport notifies the
 * views. The six read-only columns are taken from entry properties.
 */
package se.belbezo.facilialib.ui.svn;

import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.jdesktop.swingx.treetable.AbstractTreeTableModel;
import org.tmatesoft.svn.core.SVNDirEntry;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNNodeKind;

import se.belbezo.facilialib.gui.component.Labels;
import se.belbezo.facilialib.gui.component.tree.AbstractTreeNodeFactory;
import se.belbezo.facilialib.io.svn.SVNClient;

public class SVNTreeTableModel extends AbstractTreeTableModel {
	/**
	 * Orders directories before files, then by name.
	 */
	private static Comparator<DefaultMutableTreeNode> TREE_NODE_COMPARATOR = new TreeNodeComparator();
	private SVNFilter filter;

	public SVNTreeTableModel() {
	}

	public void connect() {

	}

	/**
	 * fireNewRoot makes views discard their old structure and re-read from the new root.
	 */
	public void setRoot(DefaultMutableTreeNode root) {
		this.root = root;
		this.modelSupport.fireNewRoot();
	}

	public SVNFilter getFilter() {
		return this.filter;
	}
	
	/**
	 * Inserts at the index the caller gives, with no sorting, unlike createNode.
	 */
	public void insertNodeInto(DefaultMutableTreeNode newChild, DefaultMutableTreeNode parent, int index) {
		parent.insert(newChild,index);
		this.modelSupport.fireChildAdded(new TreePath(parent.getPath()), index, newChild);
	}
	
	public void removeNodeFromParent(DefaultMutableTreeNode node) {
		DefaultMutableTreeNode parent = (DefaultMutableTreeNode) node.getParent();
		if (parent == null) {
			throw new IllegalArgumentException("node does not have a parent.");
		}

		// The index is read before removal because fireChildRemoved must report the child's former
		// position.
		int index = parent.getIndex(node);
		parent.remove(index);
		modelSupport.fireChildRemoved(new TreePath(parent.getPath()), index, node);
	}
	
	public DefaultMutableTreeNode createNode(DefaultMutableTreeNode parent, Object childUserObject) {
		// childUserObject must be an SVNDirEntry, or this cast throws ClassCastException.
		SVNTreeNode child = new SVNTreeNode((SVNDirEntry) childUserObject);
		// The position is computed from the comparator so that children stay sorted as they are
		// added one by one.
		int index = AbstractTreeNodeFactory.findIndex(TREE_NODE_COMPARATOR, parent, child);
		parent.insert(child, index);
		this.modelSupport.fireChildAdded(new TreePath(parent.getPath()), index, child);
		return child;
	}

	@Override
	public Object getChild(Object parent, int index) {
		return ((DefaultMutableTreeNode)parent).getChildAt(index);
	}

	@Override
	public int getChildCount(Object parent) {
		return ((DefaultMutableTreeNode)parent).getChildCount();
	}

	@Override
	public int getIndexOfChild(Object parent, Object child) {
		return ((DefaultMutableTreeNode)parent).getIndex((DefaultMutableTreeNode) child);
	}

	@Override
	public int getColumnCount() {
		return 6;
	}

	@Override
	public Object getValueAt(Object node, int column) {
		Object userObject = ((DefaultMutableTreeNode)node).getUserObject();
		SVNDirEntry entry = (SVNDirEntry) userObject;

		// The column order is 0 name, 1 date, 2 path, 3 revision, 4 size, 5 commit message;
		// getColumnClass and getColumnName must use the same order.
		switch (column) {
		case 0:
			return entry.getName();
		case 1:
			return entry.getDate();
		case 2:
			return entry.getRelativePath();
		case 3:
			return entry.getRevision();
		case 4:
			return entry.getSize();
		case 5:
			return entry.getCommitMessage();
		default:
			return null;
		}
	}

	@Override
	public Class<?> getColumnClass(int column) {
		switch (column) {
		case 0:
			return String.class;
		case 1:
			return Date.class;
		case 2:
			return String.class;
		case 3:
			return Long.class;
		case 4:
			return Long.class;
		case 5:
			return String.class;
		default:
			return String.class;
		}
	}

	@Override
	public String getColumnName(int column) {
		switch(column) {
		case 0:
			return Labels.NAME;
		case 1:
			return Labels.DATE;
		case 2:
			return Labels.PATH;
		case 3:
			return Labels.SVN_REVISION;
		case 4:
			return Labels.SIZE;
		case 5:
			return Labels.COMMENT;
		}
		// Columns outside 0–5 have no name.
		return null;
	}

	@Override
	public boolean isCellEditable(Object node, int column) {
		return false;
	}

	@Override
	public void setValueAt(Object value, Object node, int column) {

	}

	@Override
	public boolean isLeaf(Object node) {
		// Leaf status comes from allowsChildren, set in the SVNTreeNode constructor, and not from
		// the child count, so an empty directory still appears as a branch.
		return !((TreeNode)node).getAllowsChildren();
	}

	public void createNodeForPath(TreePath path) {

	}

	public void init() throws SVNException {
		String path = SVNClient.getInstance().getRepositoryRoot().getPath();
		// The root has no SVNDirEntry of its own, and only its direct entries are loaded here.
		DefaultMutableTreeNode root = new DefaultMutableTreeNode();
		createChildrenForPath(root,path);
		this.setRoot(root);
	}
	
	private void createChildrenForPath(DefaultMutableTreeNode parent, String path) {
		Collection<?> entries;
		try {
			entries = SVNClient.getInstance().getEntries(path, this.filter);
			Iterator<?> it = entries.iterator();
			while(it.hasNext()) {
				Object entry = it.next();
                createNode(parent, entry);
			}
		} catch (SVNException e) {
			e.printStackTrace();
		}
	}	
	
	/**
	 * Example: directory "zeta" sorts before file "alpha"; between two files, "B.txt" sorts before
	 * "a.txt" because String.compareTo compares character codes.
	 */
	public static class TreeNodeComparator implements Comparator<DefaultMutableTreeNode> {
		public int compare(DefaultMutableTreeNode o1, DefaultMutableTreeNode o2) {
			SVNDirEntry d1 = (SVNDirEntry) o1.getUserObject();
			SVNDirEntry d2 = (SVNDirEntry) o2.getUserObject();
			boolean isSub1 = (d1.getKind()==SVNNodeKind.DIR); 
			boolean isSub2 = (d2.getKind()==SVNNodeKind.DIR); 
			if (isSub1==isSub2) {
				String s1 = d1.getName();
				String s2 = d2.getName();
				return s1.compareTo(s2);
			} else if (isSub1) {
				return -1;
			} else {
				return 1;
			}
		}
	}

	public void setFilter(SVNFilter filter) {
		// A null filter is replaced by a plain SVNFilter, which accepts every entry.
		if (filter==null) {
			filter = new SVNFilter();
		}
		this.filter = filter;
	}

}
