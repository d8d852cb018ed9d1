/*
 * Event reporting a simulation step or status change: a Type tag, an optional ESimState, an
 * integer progress, an optional list of log messages and a text message. The shorter constructors
 * chain down to the six-argument one, filling in null state, zero progress and a null log. That
 * constructor joins the given strings into one message and stamps the creation time in
 * milliseconds.
 */
package se.belbezo.facilialib.gui.event;

import java.util.EventObject;
import java.util.List;

import se.belbezo.facilialib.simulation.ESimState;
import se.belbezo.facilialib.util.StringUtil;
import se.belbezo.math.common.ISimulationLogMessage;

@SuppressWarnings("serial")
public class SimulationEvent extends EventObject {

	public enum Type {
		BUILDING_MODEL,
		PARAMETER_PROCESSING,
		PRE_PROCESSING,
		POST_PROCESSING,
		OPTIMIZING,
		EXPORTING_MODEL,
		SIMULATION_STARTED,
		SIMULATION_PAUSED,
		SIMULATION_CONTINUED,
		SIMULATION_PROGRESSED,
		SIMULATION_ABORTED,
		SIMULATION_FAILED,
		ODE_SOLVING,
		ODE_SOLVING_COMPLETE,
		SIMULATION_COMPLETE,
		BUILDING_MODEL_COMPLETE,
		PARAMETER_PROCESSING_COMPLETE,
		PRE_PROCESSING_COMPLETE,
		POST_PROCESSING_COMPLETE,
		OPTIMIZATION_COMPLETE,
		OPTIMIZATION_PROGRESSED,
		EXPORTING_MODEL_COMPLETE,
		ERROR,
		CONNECTING,
		CONNECTED
		
	}
	

	private final Type type;
	private String message;
	private final long timeStamp;
	private final ESimState state;
	private final List<ISimulationLogMessage> log;

	private final int progress;
	
	/**
	 * Casting null to String passes a one-element array holding null, so the message ends up null.
	 */
	public SimulationEvent(Object source, Type type) {
		this(source, type, (String)null);
	}
	
	public List<ISimulationLogMessage> getLog() {
		return log;
	}

	public SimulationEvent(Object source, Type type, String... messages) {
		this(source, type, null, messages);
	}
	
	public SimulationEvent(Object source, Type type, ESimState state, String... messages) {
		this(source, type, state, 0, messages);
	}
	
	public SimulationEvent(Object source, Type type, ESimState state, int progress, String... messages) {
		this(source, type, state, progress, null, messages);
	}
	
	public SimulationEvent(Object source, Type type, ESimState state, int progress, List<ISimulationLogMessage> log, String... messages) {
		super(source);
		this.log = log;
		this.type=type;
		// A null array, an empty array or a null first element all give a null message. Otherwise
		// the elements are joined by newlines, e.g. {"a","b"} becomes "a\nb". A null later element
		// is appended as the text null.
		if(messages!=null&&messages.length>0&&messages[0]!=null) {
			StringBuilder m = new StringBuilder(messages[0]);
			for (int i = 1; i < messages.length; i++) {
				m.append('\n').append(messages[i]);
			}
			this.message = m.toString();
		} else this.message = null;

		this.state = state;
		this.progress = progress;
		
		// The time is taken in the constructor, so it records when the event was built rather than
		// when a listener receives it.
		timeStamp=System.currentTimeMillis();
	}

	public String getMessage() {
		return message;
	}

	public long getTimeStamp() {
		return timeStamp;
	}
	
	public String getTimeString() {
		return StringUtil.getFormattedTime(timeStamp);
	}

	public Type getType() {
		return type;
	}
	
	@Override
	public String toString() {
		// A null message prints as the word null between the type and the formatted time.
		return type+ " "+message+" "+getTimeString();
	}

	public ESimState getState() {
		return state;
	}

	public int getProgress() {
		return progress;
	}

}
