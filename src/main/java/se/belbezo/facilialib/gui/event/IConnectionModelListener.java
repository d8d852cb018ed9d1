package se.belbezo.facilialib.gui.event;

import java.util.EventListener;

/**
 * Hears when the connections of a connection model change.
 */
public interface IConnectionModelListener extends EventListener {
	void connectionsChanged(ConnectionModelEvent event);
}
