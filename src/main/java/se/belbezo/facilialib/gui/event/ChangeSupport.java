package se.belbezo.facilialib.gui.event;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

/**
 * Keeps change listeners and tells them that the source's state changed.
 */
public class ChangeSupport {
	private final Object source;
	private final EventListenerList listeners = new EventListenerList();

	public ChangeSupport(Object source) {
		this.source = source;
	}

	public void addChangeListener(ChangeListener listener) {
		listeners.add(ChangeListener.class, listener);
	}

	public void removeChangeListener(ChangeListener listener) {
		listeners.remove(ChangeListener.class, listener);
	}

	public void fireStateChange() {
		ChangeEvent event = new ChangeEvent(source);
		for (ChangeListener listener : listeners.getListeners(ChangeListener.class))
			listener.stateChanged(event);
	}
}
