package se.belbezo.facilialib.gui.component.tree;

import javax.swing.Icon;
import javax.swing.UIManager;

/**
 * Display a {@link javax.swing.UIManager#getIcon(java.lang.Object)} for each node.
 * 
 * closed icon is used if there are no children otherwise open icon.
 * 
 *  
 */
public class FolderTreeNode extends IconTreeNode {

  public FolderTreeNode() {
    super();
    setup();
  }

  public FolderTreeNode( final Object userObject, final boolean allowsChildren ) {
    super( userObject, allowsChildren );
    setup();
  }

  /**
   * @param userObject
   * @param name
   * @param allowsChildren
   */
  public FolderTreeNode( final Object userObject, final String name, final boolean allowsChildren ) {
    super( userObject, name, allowsChildren );
    setup();
  }

  public FolderTreeNode( final Object userObject ) {
    super( userObject );
    setup();
  }

  /**
   * Icons are read from the current look and feel when the node is built. Leaves use the closed
   * icon, so an empty folder looks closed.
   */
  private void setup() {
    setOpenIcon( (Icon) UIManager.get( "Tree.openIcon" ) );
    setClosedIcon( (Icon) UIManager.get( "Tree.closedIcon" ) );
     setLeafIcon( (Icon) UIManager.get( "Tree.closedIcon" ) );

  }
}
