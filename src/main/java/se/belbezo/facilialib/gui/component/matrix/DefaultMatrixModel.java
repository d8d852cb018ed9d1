/*
 * Flattens the visible part of a tree below a chosen root into one indexed list of rows, which
 * serves as both the rows and the columns of a matrix, and groups the rows into regions, one per
 * container path shown. Which containers are open is kept in expandedPaths, which survives
 * rebuilds. Every expand, collapse, filter change, root change and tree event rebuilds the rows
 * and regions from scratch and tells matrix listeners that all cells changed. Connection events
 * are mapped to row indices and forwarded as connection changes.
 */
package se.belbezo.facilialib.gui.component.matrix;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import se.belbezo.facilialib.gui.component.tree.TreeModelTransformer;
import se.belbezo.facilialib.gui.event.ConnectionModelEvent;
import se.belbezo.facilialib.gui.event.IConnectionModelListener;
import se.belbezo.facilialib.gui.event.IMatrixModelListener;
import se.belbezo.facilialib.gui.event.MatrixModelEvent;
import se.belbezo.facilialib.gui.util.GUIUtil;

/**
 * Matrix model combining a TreeModel and an IConnectionModel. The rows and columns
 * are the visible paths of the tree below the root, grouped into regions by the
 * expanded nodes.
 */
public class DefaultMatrixModel implements IMatrixModel {
    /**
     * Tree listener registration moves with this field in setModels.
     */
    TreeModel treeModel;
    IConnectionModel connectionModel;

    // cache for getPathAt(i) == ...
    List<TreePath> pathForIndexCache = new ArrayList<TreePath>();

    // map containing regions of the rows
    Map<TreePath, MatrixRegion> regions = new HashMap<TreePath, MatrixRegion>();
    /**
     * Paths of open containers; expand also adds their ancestors. The set is emptied wholesale
     * only when the root changes or becomes null, while collapse and tree events remove subsets.
     */
    Set<TreePath> expandedPaths = new HashSet<TreePath>();

    // listeners notified of cell and connection changes
    List<IMatrixModelListener> listeners = new ArrayList<IMatrixModelListener>();

    /**
     * Both handlers are registered on the current models by setModels and moved when the models
     * change.
     */
    TreeModelListener treeModelHandler = new TreeModelHandler();
    IConnectionModelListener connectionModelHandler = new ConnectionModelHandler();

    /**
     * Root of the part of the tree shown in the matrix.
     */
    TreeNode root;
    /**
     * Null exactly when root is null; expand accepts only paths at or below it.
     */
    TreePath rootPath;

    /**
     * Null shows every node; otherwise testFilter decides which nodes get rows and regions.
     */
    TreeModelTransformer.Filter<? super Object> filter;

    public DefaultMatrixModel(TreeModel treeModel, IConnectionModel connectionModel) {
        setModels(treeModel, connectionModel);
    }

    /**
     * Sets a filter to be applied to this model and rebuilds the model.
     */
    public void setFilter(TreeModelTransformer.Filter<? super Object> filter) {
        this.filter = filter;
        initialize();
    }

    public void setModels(TreeModel treeModel, IConnectionModel connectionModel) {
        // The handler leaves the old tree model first, so its events no longer rebuild this model.
        if (this.treeModel != null) {
            this.treeModel.removeTreeModelListener(treeModelHandler);
        }
        this.treeModel = treeModel;
        if (this.treeModel != null) {
            // setRoot runs before the handler is added; if the new model's root is the node
            // already shown, setRoot does nothing and expansion state and rows are kept.
            setRoot((TreeNode) treeModel.getRoot());
            this.treeModel.addTreeModelListener(treeModelHandler);
        } else {
            setRoot(null);
        }

        if (this.connectionModel != null) {
            this.connectionModel.removeConnectionModelListener(connectionModelHandler);
        }
        this.connectionModel = connectionModel;
        if (this.connectionModel != null) {
            this.connectionModel.addConnectionModelListener(connectionModelHandler);
        }
    }

    /**
     * called when model was changed. Caches are cleared and a re-expansion is made.
     */
    private void initialize() {
        // Rows and regions are rebuilt completely; the cursor restarts at 0 and hands each row its
        // index as createRegion walks the tree depth first.
        pathForIndexCache.clear();
        regions.clear();
        if (root != null) {
            cursor = 0;
            createRegion(rootPath);
            // The event covers every row of the new layout; with no rows the range is 0 to -1.
            fireCellsChanged(0, pathForIndexCache.size() - 1);
        } else {
            expandedPaths.clear(); // re-expand after next setRoot.
            fireCellsChanged(0, pathForIndexCache.size() - 1);
        }
    }

    /**
     * Next free row index during a build; only meaningful while createRegion runs.
     */
    int cursor;

    /**
     * Generates the region from the top down. Updates the cursor.
     */
    private final void createRegion(TreePath regionPath) {
        // Example: open root R with leaf A, closed container B and leaf C gives rows A=0, B=1,
        // C=2; region R starts at 0 with size 3 and region B starts at 1 with size 1. An open
        // container gets no row of its own, only its descendants do.
        Object node = regionPath.getLastPathComponent();
        // A container that fails the filter and has no accepted descendant gets neither a region
        // nor rows.
        if (testFilter(regionPath, node, false)) {
            MatrixRegion region = new MatrixRegion(regionPath, cursor);
            regions.put(regionPath, region);

            if (expandedPaths.contains(regionPath)) {
                region.setExpanded(true);
                int childCount = treeModel.getChildCount(node);
                for (int i = 0; i < childCount; i++) {
                    Object child = treeModel.getChild(node, i);
                    TreePath childPath = regionPath.pathByAddingChild(child);
                    boolean leaf = treeModel.isLeaf(child);
                    if (testFilter(regionPath, child, leaf)) {
                        // Children are visited in tree order, so rows keep the tree's order and a
                        // nested region's rows lie inside its parent's range.
                        if (!leaf) { // container
                            createRegion(childPath);
                        } else { // add to region
                            pathForIndexCache.add(childPath);
                            cursor++;
                        }
                    }
                }
            } else {
                // it's not expanded, add the node itself
                pathForIndexCache.add(regionPath);
                cursor++;
            }
            // The size counts every row added since the region started, including rows of nested
            // regions.
            region.setSize(cursor - region.getStart());
        }
    }

    /**
     * A node passes when the filter accepts it or, for a container, when any descendant passes the
     * same test; the search stops at the first match. With no filter everything passes.
     */
    private boolean testFilter(TreePath regionPath, Object node, boolean leaf) {
        if (filter == null) {
            return true;
        }
        if (filter.acceptNode(regionPath, node, leaf)) {
            return true;
        } else { // check children
            if (!leaf) { // it is a container


                int childCount = treeModel.getChildCount(node);
                // The child search is given the node's own path as its parent path.
                TreePath parentPath = regionPath.pathByAddingChild(node);
                for (int i = 0; i < childCount; i++) {
                    Object child = treeModel.getChild(node, i);
                    if (testFilter(parentPath, child, treeModel.isLeaf(child))) {
                        return true;
                    }
                }
            }
            return false;
        }
    }

    public IConnectionModel getConnectionModel() {
        return connectionModel;
    }

    public TreeModel getTreeModel() {
        return treeModel;
    }

    @Override
    public void setRoot(TreeNode root) {
        // Setting the same root again does nothing; a different root drops all expansion state, so
        // the new root starts with only itself open.
        if (root != this.root) {
            expandedPaths.clear();
            this.root = root;
            if (root != null) {
                rootPath = GUIUtil.getPath(root);
                // Expanding a non-leaf root also runs initialize; a leaf root is rebuilt directly,
                // so a non-null root always rebuilds the model.
                expand(rootPath);
                if (!expandedPaths.contains(rootPath)) {
                    initialize();
                }
            } else {
                rootPath = null;
                initialize();
            }
        }
    }

    @Override
    public TreeNode getRoot() {
        return root;
    }

    @Override
    public TreePath getPathAt(int index) {
        // Indices at or past the row count give null rather than an exception.
        if (index >= pathForIndexCache.size()) {
            return null;
        }
        return pathForIndexCache.get(index);
    }

    @Override
    public MatrixRegion getRegionAt(TreePath path) {
        return regions.get(path);
    }

    @Override
    public Collection<MatrixRegion> getRegions() {
        return regions.values();
    }

    @Override
    public Object getValueAt(int index) {
        return pathForIndexCache.get(index).getLastPathComponent();
    }

    @Override
    public int getIndex(TreePath path) {
        // Lookup is by TreePath equality and linear in the row count; it gives -1 when the path
        // has no row, such as an open container.
        return pathForIndexCache.indexOf(path);
    }

    @Override
    public Object[] getConnectionsAt(int sourceIndex, int targetIndex) {
        Object source = getValueAt(sourceIndex);
        Object target = getValueAt(targetIndex);
        // Rows and columns share one index list, so both indices pick nodes from the same rows.
        return connectionModel.getConnections(source, target);
    }

    @Override
    public boolean isCollapsed(int s, int t) {
        // A non-leaf row is always a closed container, since open containers get no row, so a cell
        // is collapsed when either side stands for one.
        if (isLeaf(s) && isLeaf(t)) {
            return false;
        } // else
        return true;
    }

    public boolean isLeaf(int index) {
        return treeModel.isLeaf(getValueAt(index));
    }

    @Override
    public int getSize() {
        return pathForIndexCache.size();
    }

    @Override
    public void collapse(TreePath path) {
        // Leaves and paths that are not open are ignored, so no rebuild or event happens for them.
        if (expandedPaths.contains(path) && !treeModel.isLeaf(path.getLastPathComponent())) {
            // Dropping the nested expansions too means reopening this path later shows its child
            // containers closed.
            removeExpandedDescendantPaths(path);
            initialize();
        }
    }

    /**
     * Removes every expanded path that is a descendant of the argument path.
     */
    private void removeExpandedDescendantPaths(TreePath path) {
        Iterator<TreePath> i = expandedPaths.iterator();
        while (i.hasNext()) {
            TreePath expanded = i.next();
            // TreePath.isDescendant is also true for an equal path, so the argument path itself is
            // removed.
            if (path.isDescendant(expanded)) {
                i.remove();
            }
        }
    }

    @Override
    public void expand(TreePath path) {
        // Only closed container paths at or below the root are accepted; anything else leaves the
        // model untouched.
        if (!expandedPaths.contains(path) && !treeModel.isLeaf(path.getLastPathComponent())
                && rootPath.isDescendant(path)) {
            // Marks the path and each ancestor up to the first one already open, so the path
            // becomes visible: expanding R/B/D with only R open adds R/B/D and R/B.
            do {
                expandedPaths.add(path);
                path = path.getParentPath();
            } while (path != null && !expandedPaths.contains(path));

            initialize();
        }
    }

    @Override
    public void addMatrixModelListener(IMatrixModelListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeMatrixModelListener(IMatrixModelListener listener) {
        listeners.remove(listener);
    }

    private void fireCellsChanged(int start, int end) {
        // A connection index of -1 marks a cell change rather than a connection change.
        MatrixModelEvent event = new MatrixModelEvent(this, start, end, -1);
        // Listeners are copied first, so a listener may add or remove listeners while being
        // notified; they are called from the last registered to the first.
        IMatrixModelListener[] clone = listeners.toArray(new IMatrixModelListener[listeners.size()]);
        for (int i = clone.length - 1; i >= 0; i--) {
            clone[i].cellsChanged(event);
        }
    }

    private void fireConnectionChanged(int source, int target, int connection) {
        MatrixModelEvent event = new MatrixModelEvent(this, source, target, connection);
        IMatrixModelListener[] clone = listeners.toArray(new IMatrixModelListener[listeners.size()]);
        for (int i = clone.length - 1; i >= 0; i--) {
            clone[i].connectionChanged(event);
        }
    }

    /**
     * Listens for changes in the tree model and rebuilds the matrix model.
     */
    private class TreeModelHandler implements TreeModelListener {
        @Override
        public void treeNodesChanged(TreeModelEvent e) {
            initialize();
        }

        @Override
        public void treeNodesInserted(TreeModelEvent e) {
            initialize();
        }

        @Override
        public void treeNodesRemoved(TreeModelEvent e) {
            TreePath regionPath = e.getTreePath();
            // Here the removal's parent path is an ancestor of the shown root, so the root moves
            // up to that parent, which also resets all expansion state.
            if (rootPath != null && !regionPath.equals(rootPath) && regionPath.isDescendant(rootPath)) {
                // the removal happened above our root
                setRoot((TreeNode) regionPath.getLastPathComponent());
                return;
            }
            Object[] children = e.getChildren();
            // Expansion entries under each removed child are dropped so they do not stay in the
            // set; removals outside the shown subtree still lead to a rebuild.
            for (int c = 0; c < children.length; c++) {
                TreePath childPath = regionPath.pathByAddingChild(children[c]);
                removeExpandedDescendantPaths(childPath);
            }

            initialize();
        }

        @Override
        public void treeStructureChanged(TreeModelEvent e) {
            // The changed subtree loses its expansion state and its top path is expanded again,
            // along with any missing ancestors. The shown root stays expanded and the model is
            // rebuilt. A null path means the tree's root was cleared.
            TreePath path = e.getTreePath();
            if (path == null) {
                setRoot(null);
                return;
            }
            // Clearing first lets expand act on the path, since expand skips paths already in the
            // set.
            removeExpandedDescendantPaths(path);
            expand(path);
            if (rootPath != null) {
                expand(rootPath);
            }
            // expand rebuilds only when it changes something, so this call makes sure a rebuild
            // and an event happen in every case.
            initialize();
        }
    }

    /**
     * Maps connection changes to matrix cells, using the nearest visible ancestor
     * of the source and target nodes.
     */
    public class ConnectionModelHandler implements IConnectionModelListener {
        @Override
        public void connectionsChanged(ConnectionModelEvent e) {
            Object source = e.getConnectionSource();
            Object target = e.getConnectionTarget();
            // Rows are matched by node identity; a node hidden inside a closed container has no
            // row.
            int sourceIndex = findIndex(source);
            int targetIndex = findIndex(target);
            if (source instanceof DefaultMutableTreeNode && sourceIndex == -1) {
                // Walks up the parents until a node with a row is found, so a connection between
                // nodes inside closed containers B and E is reported on the cell of B and E; a
                // null parent ends the walk with -1.
                while (source != null && sourceIndex == -1) {
                    source = ((DefaultMutableTreeNode) source).getParent();
                    sourceIndex = findIndex(source);
                }
            }
            if (target instanceof DefaultMutableTreeNode && targetIndex == -1) {
                while (target != null && targetIndex == -1) {
                    target = ((DefaultMutableTreeNode) target).getParent();
                    targetIndex = findIndex(target);
                }
            }

            // If either end still has no row after the walk, nothing is fired.
            if (sourceIndex > -1 && targetIndex > -1) {
                Object[] connections = getConnectionsAt(sourceIndex, targetIndex);
                // c becomes the connection's position in the cell, matched by identity; when it is
                // not found it ends as the array length, or 0 if the cell has no connections.
                int c = 0;
                if (connections != null) {
                    // linear search for the changed connection
                    while (c < connections.length) {
                        if (connections[c] == e.getConnection()) {
                            break;
                        }
                        c++;
                    }
                }
                fireConnectionChanged(sourceIndex, targetIndex, c);
            }
        }

        private int findIndex(Object o) {
            for (int i = 0; i < pathForIndexCache.size(); i++) {
                // Each row's node is cast to DefaultMutableTreeNode, so the tree must be built
                // from such nodes for any connection event to be handled.
                DefaultMutableTreeNode last = (DefaultMutableTreeNode) pathForIndexCache.get(i).getLastPathComponent();
                if (last == o) {
                    return i;
                }
            }
            return -1;
        }
    }

}
