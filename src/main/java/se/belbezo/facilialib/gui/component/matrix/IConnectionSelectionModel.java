/*
 * Declares selection of connections, each identified by a row tree path, a column tree path and a
 * connection object, with replace, add, remove, clear and query operations.
 */
package se.belbezo.facilialib.gui.component.matrix;

import javax.swing.tree.TreePath;

public interface IConnectionSelectionModel {

    public ConnectionTreePath[] getSelectedConnections();
    


    public void setSelectedConnection(TreePath rowPath,TreePath colPath,Object conn);
    

    public void addSelectedConnection(TreePath rowPath,TreePath colPath,Object conn);
    

    public void removeSelectedConnection(TreePath rowPath,TreePath colPath,Object conn);
    


    public void clearSelection(); 
    

    public boolean isSelectionEmpty(); 
        

    public boolean isConnectionSelected(TreePath rowPath,TreePath colPath,Object conn);
   
}
