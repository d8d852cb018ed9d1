/*
 * Adds a list of selected connections on top of the tree path selection inherited from
 * DefaultTreeSelectionModel. Connection changes are announced through the same value-changed
 * listeners, with CONNECTION_SELECTED as the event's path, so tree and connection selection share
 * one listener list. The selection counts as empty only when neither tree paths nor connections
 * are selected.
 */
package se.belbezo.facilialib.gui.component.matrix;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreePath;

/**
 * Tree selection model that also keeps track of selected connections. A connection
 * lies between two matrix cells and is identified by its source path, target path
 * and connection object.
 */
public class DefaultMatrixSelectionModel extends DefaultTreeSelectionModel implements IMatrixSelectionModel {
    /**
     * Wraps a fresh object, so listeners can tell connection events apart by comparing the event's
     * path with this constant.
     */
    public static final TreePath CONNECTION_SELECTED = new TreePath(new Object());

    /**
     * Membership tests use ConnectionTreePath.equals, and no entry is added twice.
     */
    List<ConnectionTreePath> selectedConnections = new ArrayList<ConnectionTreePath>();

    @Override
    public void clearSelection() {
        selectedConnections.clear();
        // When tree paths are selected, the superclass clear sends the event; otherwise one is
        // sent here, even if no connection was selected.
        if (super.isSelectionEmpty()) {
            // no tree paths selected, fire the change for the cleared connections
            fireValueChanged(new TreeSelectionEvent(this, CONNECTION_SELECTED, true, null, null));
        } else {
            super.clearSelection();
        }
    }

    @Override
    public void addSelectionPaths(TreePath[] paths) {
        super.addSelectionPaths(paths);
    }

    @Override
    public void setSelectionPaths(TreePath[] paths) {
        // Connections are dropped without an event of their own; any event comes from the
        // superclass.
        selectedConnections.clear();
        super.setSelectionPaths(paths);
    }

    @Override
    public boolean isSelectionEmpty() {
        return selectedConnections.size() == 0 && super.isSelectionEmpty();
    }

    /**
     * Its fields are overwritten on every isConnectionSelected call, so it must not be kept or
     * used from more than one thread at a time.
     */
    ConnectionTreePath lookup = new ConnectionTreePath();

    /**
     * Reuses a shared lookup object instead of creating a new one.
     */
    @Override
    public boolean isConnectionSelected(TreePath source, TreePath target, Object connection) {
        lookup.sourcePath = source;
        lookup.targetPath = target;
        lookup.connection = connection;
        return isConnectionSelected(lookup);
    }

    public boolean isConnectionSelected(ConnectionTreePath path) {
        if (selectedConnections.contains(path)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public ConnectionTreePath[] getSelectedConnections() {
        // Gives null, not an empty array, when no connection is selected.
        return selectedConnections != null && selectedConnections.size() > 0 ?
                selectedConnections.toArray(new ConnectionTreePath[selectedConnections.size()]) : null;
    }

    @Override
    public void addSelectedConnection(TreePath sourcePath, TreePath targetPath, Object connection) {
        addSelectedConnections(new ConnectionTreePath(sourcePath, targetPath, connection));
    }

    public void addSelectedConnections(ConnectionTreePath... paths) {
        boolean added = false;
        for (ConnectionTreePath path : paths) {
            if (!selectedConnections.contains(path)) {
                selectedConnections.add(path);
                added = true;
            }
        }
        // One event covers the whole batch, and none is sent when every path was already selected.
        if (added) {
            fireValueChanged(new TreeSelectionEvent(this, CONNECTION_SELECTED, true, null, null));
        }
    }

    @Override
    public void removeSelectedConnection(TreePath sourcePath, TreePath targetPath, Object connection) {
        removeSelectedConnection(new ConnectionTreePath(sourcePath, targetPath, connection));
    }

    public void removeSelectedConnection(ConnectionTreePath path) {
        if (selectedConnections.contains(path)) {
            selectedConnections.remove(path);
            fireValueChanged(new TreeSelectionEvent(this, CONNECTION_SELECTED, true, null, null));
        }
    }

    @Override
    public void setSelectedConnection(TreePath source, TreePath target, Object connection) {
        // Both tree paths and connections are cleared; a null connection only reports the cleared
        // connections.
        super.clearSelection();
        selectedConnections.clear();
        if (connection != null) {
            addSelectedConnection(source, target, connection);
        } else {
            fireValueChanged(new TreeSelectionEvent(this, CONNECTION_SELECTED, true, null, null));
        }
    }
}
