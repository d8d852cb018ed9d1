package se.belbezo.facilialib.gui.component.tree;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Keeps two weak maps between nodes and their user objects so nodes can be found by value. One
 * value may have several nodes.
 */
public abstract class AbstractTreeNodeFactory<T extends TreeNode> implements ITreeNodeFactory<T> {

  /**
   * this map is primary use to optimize searches when the selected object is
   * changed.
   * 
   */
  protected Map<Object, List<T>> nodesByUserObject = new WeakHashMap<Object, List<T>>();

  protected Map<T, Object> userObjectByNode = new WeakHashMap<T, Object>();

  /**
   * store the tree node so that it can be retrieved by {@link #getPathsTo(Object)}.
   * It is called every time a tree node is created.
   * 
   * @param n
   */
  public void storeTreeNode(final T n, final Object value) {
    // Duplicates are not checked, so storing the same node twice lists it twice.
    userObjectByNode.put(n, value);

    List<T> l = nodesByUserObject.get(value);
    if (l == null) {
      l = new ArrayList<T>(1);
      nodesByUserObject.put(value, l);
    }
    l.add(n);
  }

  public void setUserObject(final T n, final Object nuo) {
    Object ouo = userObjectByNode.get(n);
    userObjectByNode.put(n, nuo);

    // n must already be stored. The old value's list is kept even when it becomes empty.
    List<T> l = nodesByUserObject.get(ouo);
    l.remove(n);
    l = nodesByUserObject.get(nuo);
    if (l == null) {
      l = new ArrayList<T>(1);
      nodesByUserObject.put(nuo, l);
    }
    l.add(n);
  }

  /**
   * @param value
   * @return
   */
  public List<T> getNodesForValue(final Object value) {
    return nodesByUserObject.get(value);
  }

  /**
   * @param value
   * @return
   */
  public T getNodeForValue(final Object value) {
    final List<T> nodes = getNodesForValue(value);
    // Returns the first node stored for the value.
    if ((nodes != null) && (nodes.size() > 0)) {
      return nodes.get(0);
    }
    return null;
  }

  /**
   * @param parent
   *            (may be null)
   * @param value
   * @return the node that is store in parent
   */
  public T getNodeForValue(final T parent, final Object value) {
    final List<T> nodes = nodesByUserObject.get(value);
    if (nodes != null) {
      for (final T node : nodes) {
        // Parents are compared by identity. A null parent matches nodes with no parent.
        if (node.getParent() == parent) {
          return node;
        }
      }
    }
    return null;
  }

  /**
   * searches for all treenode with the specified object a user object.
   * 
   * @param value
   * @return
   */
  public TreePath[] getPathsTo(final Object value) {
    // Both a null value and an unknown value give an empty array, never null.
    if (value == null) {
      return new TreePath[0];
    }
    final List<T> nodes = getNodesForValue(value);
    final int numberOfPaths = nodes == null ? 0 : nodes.size();
    final TreePath[] paths = new TreePath[numberOfPaths];
    for (int i = 0; i < paths.length; i++) {
      paths[i] = createPath(nodes.get(i));
    }
    return paths;

  }

  /**
   * Searches for the (unique) treepath that has the specified object as last
   * user object.
   * 
   * @param value
   * @return the treepath or null if no path could be found.
   */
  public TreePath getPathTo(final Object value) {
    if (value == null) {
      return null;
    }
    final T node = getNodeForValue(value);
    if (node == null) {
      return null;
    }
    return createPath(node);
  }

  /**
   * @param treeNode
   * @return
   */
  public static TreePath createPath(final TreeNode treeNode) {

    final List<TreeNode> path = new LinkedList<TreeNode>();
    createPathImpl(path, treeNode);
    return new TreePath(path.toArray());
  }

  /**
   * @param path
   * @param node
   */
  private static void createPathImpl(final List<TreeNode> path, final TreeNode node) {
    // Each step prepends, so the list runs from the root to the node. Recursion depth equals tree
    // depth.
    path.add(0, node);
    if (node.getParent() != null) {
      createPathImpl(path, node.getParent());
    }

  }

  public T createTreeNode(final T parent, final Object o) {
    return createTreeNode(parent, o, null);
  }

  public T createTreeNode(final T parent, final Object o, final Object type) {
    // Every node created here is registered under o.
    final T node = createFactoryTreeNode(parent, o, type);
    storeTreeNode(node, o);
    return node;
  }

  public abstract T createFactoryTreeNode(T parent, Object o, Object type);

  public void removeTreeNode(final T treeNode) {
    // Descendants are unregistered first, depth first. A node that was never registered throws
    // IllegalArgumentException.
    for (int i = 0; i < treeNode.getChildCount(); i++) {
      removeTreeNode((T) treeNode.getChildAt(i));
    }

    final Object userObject = userObjectByNode.remove(treeNode);
    final List nodesForUserObject = getNodesForValue(userObject);
    final boolean removed = nodesForUserObject.remove(treeNode);
    if (!removed) {
      throw new IllegalArgumentException(treeNode + " is not contained in this factory");
    }

    // Drops the empty list so the value no longer maps to anything.
    if (nodesForUserObject.size() == 0) {
      nodesByUserObject.remove(userObject);
    }

  }

  public void removeAll() {
    nodesByUserObject.clear();
    userObjectByNode.clear();
  }

  public Object getValueForNode(final T node) {
    return userObjectByNode.get(node);
  }

  /**
   * finds the correct index in the tree for the new child
   * 
   * @param treeNodeComparator
   * @param parent
   * @param child
   * @return
   */
  public static int findIndex(
      final Comparator<DefaultMutableTreeNode> treeNodeComparator,
      final DefaultMutableTreeNode parent,
      final DefaultMutableTreeNode child) {
    int i;
    // Returns the index of the first sibling that sorts after child, or the child count to append.
    // Siblings A, C and child B give 1. Equal siblings keep child after them.
    for (i = 0; i < parent.getChildCount(); i++) {
      final DefaultMutableTreeNode sibling = (DefaultMutableTreeNode) parent.getChildAt(i);
      if (treeNodeComparator.compare(sibling, child) > 0) {
        return i;
      }
    }
    return i;
  }

  /**
   * By default this does nothing.
   */
  public void createChildren(final T node) {
  }

  public int getNumberOfValues() {
    return nodesByUserObject.size();
  }

  public int getNumberOfNodes() {
    return userObjectByNode.size();
  }

}
