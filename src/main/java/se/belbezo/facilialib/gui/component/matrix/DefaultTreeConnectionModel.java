/*
 * Combines a DefaultTreeModel, which receives all tree queries, edits and tree listeners, with a
 * map of connections keyed by a source and target pair. A connection value that is a
 * DefaultMutableTreeNode holds several connections as its children, so getConnections returns
 * those children; any other value is a single connection. Tree nodes can be made through a
 * replaceable node factory.
 */
package se.belbezo.facilialib.gui.component.matrix;

import java.util.HashMap;
import java.util.Map;

import javax.swing.event.TreeModelListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import se.belbezo.facilialib.domain.common.Pair;
import se.belbezo.facilialib.gui.component.tree.AbstractTreeNodeFactory;
import se.belbezo.facilialib.gui.component.tree.ITreeNodeFactory;
import se.belbezo.facilialib.gui.event.IConnectionModelListener;

/**
 * A tree model with connections between pairs of nodes. A connection stored as a
 * DefaultMutableTreeNode is reported as its children, any other object as itself.
 */
public class DefaultTreeConnectionModel implements ITreeConnectionModel {
    /**
     * Tree listeners are registered on this model, so tree events come from it, including those
     * caused by insertNodeInto, removeNodeFromParent and setRoot.
     */
    DefaultTreeModel treeModel;

    // connections keyed by (source, target)
    Map<Pair<Object>, Object> connections;

    /**
     * Starts as the inner DefaultTreeNodeFactory; createTreeNode goes through whatever factory is
     * set.
     */
    ITreeNodeFactory<DefaultMutableTreeNode> factory;


    public DefaultTreeConnectionModel(DefaultMutableTreeNode root) {
        treeModel = new DefaultTreeModel(root);
        factory = new DefaultTreeNodeFactory();
        connections = new HashMap<Pair<Object>, Object>();
    }

    @Override
    public void addTreeModelListener(TreeModelListener listener) {
        treeModel.addTreeModelListener(listener);
    }

    @Override
    public Object getChild(Object parent, int index) {
        return treeModel.getChild(parent, index);
    }

    @Override
    public int getChildCount(Object parent) {
        return treeModel.getChildCount(parent);
    }

    @Override
    public int getIndexOfChild(Object parent, Object child) {
        return treeModel.getIndexOfChild(parent, child);
    }

    @Override
    public Object getRoot() {
        return treeModel.getRoot();
    }

    @Override
    public boolean isLeaf(Object node) {
        return treeModel.isLeaf(node);
    }

    @Override
    public void removeTreeModelListener(TreeModelListener listener) {
        treeModel.removeTreeModelListener(listener);
    }

    @Override
    public void valueForPathChanged(TreePath path, Object newValue) {
        treeModel.valueForPathChanged(path, newValue);
    }

    @Override
    public void addConnectionModelListener(IConnectionModelListener l) {
    }


    @Override
    public Object[] getConnections(Object source, Object target) {
        // Lookup builds a new Pair each time, so matching relies on Pair's equality and hash code.
        Object con = connections.get(new Pair<Object>(source, target));
        if (con instanceof DefaultMutableTreeNode) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) con;
            // Example: a node with three children gives a three-element array; a node with no
            // children gives an empty array, not null.
            Object[] cons = new Object[node.getChildCount()];
            for (int i = 0; i < cons.length; i++) {
                cons[i] = node.getChildAt(i);
            }
            return cons;
        } else {
            // A missing pair gives null; a plain value is wrapped in a one-element array.
            return con != null ? new Object[]{con} : null;
        }
    }

    @Override
    public void removeConnectionModelListener(IConnectionModelListener l) {
    }

    @Override
    public void insertAbove(TreePath regionPath) {
    }

    @Override
    public void insertBelow(TreePath regionPath) {
    }

    public Object setConnection(Object source, Object target, Object cons) {
        // Returns the value stored before for the pair, or null; storing null makes getConnections
        // return null for that pair.
        return connections.put(new Pair<Object>(source, target), cons);
    }

    public void insertNodeInto(MutableTreeNode newChild, MutableTreeNode parent, int index) {
        // Going through DefaultTreeModel reports the insertion to its tree listeners.
        treeModel.insertNodeInto(newChild, parent, index);
    }

    public void removeNodeFromParent(MutableTreeNode node) {
        // The removal is reported to tree listeners in the same way.
        treeModel.removeNodeFromParent(node);
    }

    public void setRoot(TreeNode root) {
        treeModel.setRoot(root);
    }

    @Override
    public void setShowChildConnections(boolean b) {
    }

    public class DefaultTreeNodeFactory extends AbstractTreeNodeFactory<DefaultMutableTreeNode> {
        @Override
        public DefaultMutableTreeNode createFactoryTreeNode(DefaultMutableTreeNode parent, Object value, Object type) {
            // Nodes are created with children disallowed, so DefaultMutableTreeNode rejects
            // inserts under them; the parent and type arguments are not used.
            return new DefaultMutableTreeNode(value, false);
        }
    }

    public DefaultMutableTreeNode createTreeNode(DefaultMutableTreeNode parent, Object o) {
        return factory.createTreeNode(parent, o);
    }

    public ITreeNodeFactory<DefaultMutableTreeNode> getFactory() {
        return factory;
    }

    public void setFactory(ITreeNodeFactory<DefaultMutableTreeNode> factory) {
        this.factory = factory;
    }
}
