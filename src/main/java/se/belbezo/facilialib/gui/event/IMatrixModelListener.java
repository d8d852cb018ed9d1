package se.belbezo.facilialib.gui.event;

import java.util.EventListener;

/**
 * Hears when the cells or the connections of a matrix model change.
 */
public interface IMatrixModelListener extends EventListener {
	void cellsChanged(MatrixModelEvent event);

	void connectionChanged(MatrixModelEvent event);
}
