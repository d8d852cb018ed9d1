package se.belbezo.facilialib.gui.component.matrix;

import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * A TreeConnectionModel can be used by a JTree and 
 * provide information about how leaf nodes should be connect
 */
public interface ITreeConnectionModel extends TreeModel,IConnectionModel
{
    /**
     * Switches whether connections of child nodes are shown.
     */
    public void setShowChildConnections(boolean b);
    
    public void insertAbove(TreePath path);
    
    public void insertBelow(TreePath path);    
    
}
