/*
 * Event describing a matrix model change through integer start, end and connection values plus an
 * optional MatrixRegion. The region has no getter, so only code in this package reads it.
 */
package se.belbezo.facilialib.gui.event;

import java.util.EventObject;

import se.belbezo.facilialib.gui.component.matrix.MatrixRegion;

@SuppressWarnings("serial")
public class MatrixModelEvent extends EventObject {

	int start;
	int end;
	int connection;
	
	MatrixRegion region;
	

	/**
	 * The four-argument form leaves the region null.
	 */
	public MatrixModelEvent(Object source, int start, int end, int connection) {
		this(source, start, end, connection, null);
	}
	
	public MatrixModelEvent(Object source, int start, int end, int connection, MatrixRegion region) {
		super(source);
		this.region = region;
		this.start = start;
		this.end = end;
		this.connection = connection;
	}

	public int getEnd() {
		return end;
	}

	public int getStart() {
		return start;
	}

	public int getConnection() {
		return connection;
	}
}
