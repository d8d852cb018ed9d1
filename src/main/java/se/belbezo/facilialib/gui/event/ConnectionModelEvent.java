/*
 * Event carrying three untyped values besides the firing source: the object a connection starts
 * from, the object it ends at, and the connection itself. Each getter returns its value as given.
 */
package se.belbezo.facilialib.gui.event;

import java.util.EventObject;

@SuppressWarnings("serial")
public class ConnectionModelEvent extends EventObject {

	private Object connectionSource;
	private Object connectionTarget;
	private Object connection;


	public ConnectionModelEvent(Object source, Object connectionSource,
								Object connectionTarget, Object connection) {
		super(source);
		this.connectionSource = connectionSource;
		this.connectionTarget = connectionTarget;
		this.connection = connection;
	}


	public Object getConnectionSource() {
		return connectionSource;
	}

	public Object getConnectionTarget() {
		return connectionTarget;
	}

	public Object getConnection() {
		return connection;
	}

}
