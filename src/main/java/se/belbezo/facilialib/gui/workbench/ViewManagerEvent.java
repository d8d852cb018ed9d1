/*
 * Holds one view-manager notification: the sender, a view id and type string, and an event kind
 * that callers compare against the five VIEW_ constants. The constructor stores each value as
 * given.
 */
package se.belbezo.facilialib.gui.workbench;

public class ViewManagerEvent {
	
	public static final int VIEW_SELECTED =1;
	public static final int VIEW_OPENED=2;
	public static final int VIEW_CREATED=3;
	public static final int VIEW_CLOSED=4;
	public static final int VIEW_DESTROYED=5;
	
	Object source;
	String id;
	String type;
	/**
	 * Holds one of the VIEW_ constants, but the constructor accepts any int without checking it.
	 */
	int eventType;
	
	public ViewManagerEvent(Object source, String id, String type,
			int eventType) {
		super();
		this.source = source;
		this.id = id;
		this.type = type;
		this.eventType = eventType;
	}

	public Object getSource() {
		return source;
	}

	public String getId() {
		return id;
	}

	public String getType() {
		return type;
	}

	public int getEventType() {
		return eventType;
	}
	

}
