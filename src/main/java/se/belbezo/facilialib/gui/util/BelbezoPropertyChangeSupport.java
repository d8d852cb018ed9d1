/*
 * Delivers PropertyChangeEvents for one source bean to listeners held in two parallel arrays,
 * where properties[i] names what listeners[i] wants. Each add grows both arrays by one and each
 * matching removal rebuilds them one shorter, so getPropertyChangeListeners can return a clone.
 * The primitive firePropertyChange overloads drop events whose old and new values are equal, then
 * box the values and delegate to the Object form. The Object form builds the event that the
 * event-based method dispatches.
 */
package se.belbezo.facilialib.gui.util;

import java.beans.IndexedPropertyChangeEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Arrays;

/**
 * <p>Simple property change support keeping listeners and the property names
 * they listen to in parallel arrays. A listener registered without a property
 * name receives all events.</p>
 */
public class BelbezoPropertyChangeSupport
{
	/**
	 * Null until the first listener is added; kept the same length as properties by every add and
	 * remove.
	 */
	private PropertyChangeListener[] listeners;
	private String[] properties;
	private final Object source;
	
	public BelbezoPropertyChangeSupport(Object sourceBean)
	{
		// Failing here gives a null source an immediate error at construction instead of a failure
		// when the first event object is built.
		if (sourceBean == null)
		{
			throw new NullPointerException();
		}
		source = sourceBean;
	}
	
	public void addPropertyChangeListener(PropertyChangeListener listener)
	{
		addPropertyChangeListener(null, listener);
	}

	public synchronized void removePropertyChangeListener(PropertyChangeListener listener)
	{
		if (listeners == null)
		{
			return;
		}
		// Scans from the end and removes every entry holding this exact listener instance,
		// whatever property it was registered for. Going backwards keeps the indexes still to be
		// visited valid after each shrink.
		for (int i = listeners.length - 1; i >= 0; i--)
		{
			if (listeners[i] == listener)
			{
				PropertyChangeListener[] newListeners =
					new PropertyChangeListener[listeners.length - 1];
				String[] newProperties =
					new String[listeners.length - 1];
				// Copies the part before i and then the part after i into the shorter arrays; e.g.
				// removing index 1 of three entries copies index 0, then moves index 2 into slot
				// 1.
				if (i > 0)
				{
					System.arraycopy(listeners, 0, newListeners, 0, i);
					System.arraycopy(properties, 0, newProperties, 0, i);
				}
				if (i < listeners.length - 1)
				{
					System.arraycopy(listeners, i + 1,
									 newListeners, i,
									 listeners.length - i - 1);
					System.arraycopy(properties, i + 1,
									 newProperties, i,
									 properties.length - i - 1);
				}
				listeners = newListeners;
				properties = newProperties;
			}
		}
	}

	public PropertyChangeListener[] getPropertyChangeListeners()
	{
		return (listeners != null) ? listeners.clone()
								   : new PropertyChangeListener[0];
	}

	/**
	 * A null listener is ignored. Adding the same listener twice creates two entries, so it is
	 * notified twice for each matching event.
	 */
	public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener)
	{
		if (listener == null)
		{
			return;
		}
		if (listeners == null)
		{
			listeners = new PropertyChangeListener[1];
			properties = new String[1];
		} else
		{
			// Arrays.copyOf pads the new last slot with null, which is filled just below with the
			// listener and its property name.
			listeners = Arrays.copyOf(listeners, listeners.length + 1);
			properties = Arrays.copyOf(properties, properties.length + 1);
		}
		listeners[listeners.length - 1] = listener;
		properties[listeners.length - 1] = propertyName;
	}

	public synchronized void removePropertyChangeListener(String propertyName, PropertyChangeListener listener)
	{
		if (listeners == null)
		{
			return;
		}
		for (int i = listeners.length - 1; i >= 0; i--)
		{
			// Removes only entries registered for this name with this listener instance.
			// propertyName must be non-null because equals is called on it, so listeners added
			// without a name are never removed here.
			if (propertyName.equals(properties[i]) && listeners[i] == listener)
			{
				PropertyChangeListener[] newListeners =
					new PropertyChangeListener[listeners.length - 1];
				String[] newProperties =
					new String[listeners.length - 1];
				if (i > 0)
				{
					System.arraycopy(listeners, 0, newListeners, 0, i);
					System.arraycopy(properties, 0, newProperties, 0, i);
				}
				if (i < listeners.length - 1)
				{
					System.arraycopy(listeners, i + 1,
									 newListeners, i,
									 listeners.length - i - 1);
					System.arraycopy(properties, i + 1,
									 newProperties, i,
									 properties.length - i - 1);
				}
				listeners = newListeners;
				properties = newProperties;
			}
		}
	}

	public void firePropertyChange(String propertyName, Object oldValue, Object newValue)
	{
		firePropertyChange(new PropertyChangeEvent(source, propertyName,
						   oldValue, newValue));
	}

	/**
	 * Equal values send nothing; e.g. 5 to 5 is dropped, while 5 to 6 is boxed and delivered.
	 */
	public void firePropertyChange(String propertyName, int oldValue, int newValue)
	{
		if (oldValue == newValue)
		{
			return;
		}
		firePropertyChange(propertyName, Integer.valueOf(oldValue), Integer.valueOf(newValue));
	}

	public void firePropertyChange(String propertyName, boolean oldValue, boolean newValue)
	{
		if (oldValue == newValue)
		{
			return;
		}
		firePropertyChange(propertyName, Boolean.valueOf(oldValue), Boolean.valueOf(newValue));
	}

	/**
	 * Listeners with no property name receive every event; the others receive it only when their
	 * name equals the event's. An event with a null property name therefore reaches only the
	 * unnamed listeners.
	 */
	public void firePropertyChange(PropertyChangeEvent evt)
	{
		if (listeners == null)
		{
			return;
		}
		String propertyName = evt.getPropertyName();
		// Listeners are called in the order they were added.
		for (int i = 0; i < listeners.length; i++)
		{
			if (properties[i] == null || properties[i].equals(propertyName))
			{
				listeners[i].propertyChange(evt);
			}
		}
	}

	/**
	 * Indexed events are delivered even when the old and new values are equal, unlike the
	 * primitive non-indexed overloads.
	 */
	public void fireIndexedPropertyChange(String propertyName, int index, Object oldValue, Object newValue)
	{
		firePropertyChange(new IndexedPropertyChangeEvent(source, propertyName,
						   oldValue, newValue,
						   index));
	}

	public void fireIndexedPropertyChange(String propertyName, int index, int oldValue, int newValue)
	{
		fireIndexedPropertyChange(propertyName, index, Integer.valueOf(oldValue), Integer.valueOf(newValue));
	}

	
	public void fireIndexedPropertyChange(String propertyName, int index, boolean oldValue, boolean newValue)
	{
		fireIndexedPropertyChange(propertyName, index, Boolean.valueOf(oldValue), Boolean.valueOf(newValue));
	}


}
