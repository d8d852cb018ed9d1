package se.belbezo.facilialib.gui.component.matrix;

import se.belbezo.facilialib.gui.event.IConnectionModelListener;

/**
 * Basic functionality for a matrix view connection model.
 */
public interface IConnectionModel {

    /**
     * @return connections between source and target or null if no connection exists
     */
    Object[] getConnections(Object source, Object target);

    void addConnectionModelListener(IConnectionModelListener listener);
    void removeConnectionModelListener(IConnectionModelListener listener);
}
