package se.belbezo.facilialib.gui.component.tree;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

import javax.swing.JTree;
import javax.swing.event.EventListenerList;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * A view of a tree model for a tree: it passes on the model's structure and events, and leaves out
 * the nodes that its filter refuses. Without a filter, or without a model, it shows the model as
 * it is.
 */
public class TreeModelTransformer implements TreeModel {
	/** Decides which nodes the view shows. */
	public interface Filter<N> {
		boolean acceptNode(TreePath parent, N node, boolean leaf);
	}

	private final TreeModel model;
	private final EventListenerList listeners = new EventListenerList();
	private Filter<Object> filter;

	/**
	 * @param tree the tree that shows this view
	 * @param model the model to show, may be null
	 */
	public TreeModelTransformer(JTree tree, TreeModel model) {
		this.model = model;
		if (model != null)
			model.addTreeModelListener(new Relay());
	}

	/** Sets the filter and shows the model anew. */
	public void setFilter(Filter<Object> filter) {
		this.filter = filter;
		fireTreeStructureChanged(new TreeModelEvent(this, model == null ? null : new Object[] { model.getRoot() }));
	}

	private List<Object> getChildren(Object parent) {
		List<Object> children = new ArrayList<Object>();
		TreePath parentPath = null;
		for (int i = 0; i < model.getChildCount(parent); i++) {
			Object child = model.getChild(parent, i);
			if (filter == null) {
				children.add(child);
				continue;
			}
			if (parentPath == null)
				parentPath = new TreePath(parent);
			if (filter.acceptNode(parentPath, child, model.isLeaf(child)))
				children.add(child);
		}
		return children;
	}

	public Object getRoot() {
		return model == null ? null : model.getRoot();
	}

	public Object getChild(Object parent, int index) {
		return getChildren(parent).get(index);
	}

	public int getChildCount(Object parent) {
		return model == null ? 0 : getChildren(parent).size();
	}

	public boolean isLeaf(Object node) {
		return model == null || model.isLeaf(node);
	}

	public void valueForPathChanged(TreePath path, Object newValue) {
		model.valueForPathChanged(path, newValue);
	}

	public int getIndexOfChild(Object parent, Object child) {
		return parent == null || child == null ? -1 : getChildren(parent).indexOf(child);
	}

	public void addTreeModelListener(TreeModelListener l) {
		listeners.add(TreeModelListener.class, l);
	}

	public void removeTreeModelListener(TreeModelListener l) {
		listeners.remove(TreeModelListener.class, l);
	}

	private void fireTreeStructureChanged(TreeModelEvent e) {
		for (TreeModelListener l : listeners.getListeners(TreeModelListener.class))
			l.treeStructureChanged(e);
	}

	/**
	 * Passes the model's events on with this view as source. With a filter, the children's
	 * positions may differ from the model's, so any change is passed on as a structure change
	 * of its parent.
	 */
	private class Relay implements TreeModelListener {
		private void relay(TreeModelEvent e, BiConsumer<TreeModelListener, TreeModelEvent> kind) {
			TreeModelEvent event = new TreeModelEvent(TreeModelTransformer.this, e.getTreePath(), e.getChildIndices(),
					e.getChildren());
			for (TreeModelListener l : listeners.getListeners(TreeModelListener.class))
				(filter == null ? kind : (BiConsumer<TreeModelListener, TreeModelEvent>) TreeModelListener::treeStructureChanged)
						.accept(l, event);
		}

		public void treeNodesChanged(TreeModelEvent e) {
			relay(e, TreeModelListener::treeNodesChanged);
		}

		public void treeNodesInserted(TreeModelEvent e) {
			relay(e, TreeModelListener::treeNodesInserted);
		}

		public void treeNodesRemoved(TreeModelEvent e) {
			relay(e, TreeModelListener::treeNodesRemoved);
		}

		public void treeStructureChanged(TreeModelEvent e) {
			relay(e, TreeModelListener::treeStructureChanged);
		}
	}
}
