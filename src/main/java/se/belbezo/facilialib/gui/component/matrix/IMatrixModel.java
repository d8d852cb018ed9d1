package se.belbezo.facilialib.gui.component.matrix;

import java.util.Collection;

import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import se.belbezo.facilialib.gui.event.IMatrixModelListener;

/**
 * One list of indexed tree paths serves both axes, so a row index also names column 0 in
 * getPathAt.
 */
public interface IMatrixModel {
    
    /** Get value of index */
    public Object getValueAt(int row);
    
    /** Get path of index (row=index and col=0) */    
    public TreePath getPathAt(int row);
    /**
     * Index of the given path; the reverse of getPathAt.
     */
    public int getIndex(TreePath pathToRow);    
    
    /**Get the list of connections */
    public Object[] getConnectionsAt(int row,int col);
        
    /**Check if a node is collapse */
    public boolean isCollapsed(int row,int col);
    
    /** Number of rows */
    public int getSize();
    
    public void collapse(TreePath path);
    
    public void expand(TreePath path);
    
    public Collection<MatrixRegion> getRegions();
    
    public MatrixRegion getRegionAt(final TreePath path);
   
    public void setRoot(TreeNode node);
        
    public TreeNode getRoot();    
        
    public void addMatrixModelListener(IMatrixModelListener l);
    
    
    public void removeMatrixModelListener(IMatrixModelListener l);
}
