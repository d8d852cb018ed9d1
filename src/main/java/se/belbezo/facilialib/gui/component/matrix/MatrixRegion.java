/*
 * Describes a run of matrix rows tied to a tree path: its first row index, its row count and
 * whether it is expanded. Regions sort by start row, then by path depth.
 */
package se.belbezo.facilialib.gui.component.matrix;

import javax.swing.tree.TreePath;

import se.belbezo.facilialib.gui.util.GUIUtil;

public class MatrixRegion implements Comparable
{
    int start;
    int size;
    boolean expanded;
    TreePath path;
    
    /**
     * Defaults to a one-row, collapsed region.
     */
    public MatrixRegion(TreePath p,int i)
    {
        this(p,i,1,false);
    }
    public MatrixRegion(TreePath p,int i,int s,boolean d)
    {
        this.path = p;
        this.size = s;
        this.start = i;
        this.expanded = d;
    }
    void setSize(int s){size = s;}
    public TreePath getPath(){return path;}
    public int getSize(){return size;}
    public int getStart(){return start;}
    public boolean isExpanded(){return expanded;}
    public String toString(){
        return "\n"+getUserObject()+"("+start+","+size+","+path+")";
    }
    public int getDepth()
    {
        return path.getPathCount();
    }   
    public Object getUserObject()
    {
        return GUIUtil.getUserObject(path);
    }    
    public int compareTo(Object o) {
        MatrixRegion r = (MatrixRegion)o;
        // The start difference is scaled by 1000 so it outweighs any depth gap below 1000; e.g.
        // start 4 depth 3 against start 4 depth 2 gives 1, so the deeper region sorts after.
        return (start-r.start)*1000+getDepth()-r.getDepth();        
    }
    public void setExpanded(boolean b)
    {
        expanded = b;
    }
}
