package se.belbezo.facilialib.gui.util;

/**
 * A step in the progress of a task: its type, a message and the progress in percent (-1 when it
 * is not known).
 */
public class ProgressEvent {
	public enum Type {
		STARTED, PROGRESSED, FINISHED, CANCELLED, ERROR
	}

	private final Type type;
	final String message;
	final int progress;

	public ProgressEvent(Type type) {
		this(type, null, -1);
	}

	public ProgressEvent(Type type, String message, int progress) {
		this.type = type;
		this.message = message;
		this.progress = progress;
	}

	public Type getType() {
		return type;
	}

	public String getMessage() {
		return message;
	}

	public int getProgress() {
		return progress;
	}

	@Override
	public String toString() {
		return type + " " + progress + "% " + (message != null ? message : "");
	}
}
