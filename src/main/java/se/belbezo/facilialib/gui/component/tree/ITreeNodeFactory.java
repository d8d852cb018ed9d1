package se.belbezo.facilialib.gui.component.tree;

import java.util.List;

import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

  /**
   * 
   * creates tree nodes.
   * 
   */
public interface ITreeNodeFactory<T extends TreeNode> {

  /**
   * @param value
   * @return
   */
  public abstract List<T> getNodesForValue( Object value );

  /**
   * @param value
   * @return
   */
  public abstract T getNodeForValue( Object value );

  /**
   * @param parent
   *          (may be null)
   * @param value
   * @return the node that is store in parent
   */
  public abstract T getNodeForValue( T parent, Object value );

  /**
   * searches for all treenode with the specified object a user object.
   * 
   * @param value
   * @return
   */
  public abstract TreePath[] getPathsTo( Object value );

  /**
   * @param parent
   * @param userObject
   */
  public abstract T createTreeNode( T parent, Object userObject );

  /**
   * Creates a node with the specified user object with an extra flag.
   * 
   * @param parent
   * @param userObject
   * @param flag
   *          may be null
   */
  public abstract T createTreeNode( T parent, Object userObject, Object flag );

  /**
   * @param treeNode
   */
  public abstract void removeTreeNode( T treeNode );

  /**
   * Forgets every node registered with the factory. The nodes themselves are left as they are.
   */
  public abstract void removeAll();

  /**
   * @param node
   * @return the user object for the specified node.
   */
  public abstract Object getValueForNode( T node );

  /**
   * Hook for building the children of node. An implementation may do nothing, and callers should
   * not assume children exist afterwards.
   */
  public abstract void createChildren( T node );

}
