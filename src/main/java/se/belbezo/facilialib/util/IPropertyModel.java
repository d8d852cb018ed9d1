/*
 * Declares a model that switches named properties on or off, keeps one chosen constant per enum
 * type and a string per property, and notifies listeners registered for a property name.
 */
package se.belbezo.facilialib.util;

import java.beans.PropertyChangeListener;

public interface IPropertyModel extends IPropertyFilter {

	void setAcceptProperty(String property, boolean accept);

	void addPropertyChangeListener(String property, PropertyChangeListener propertyChangeListener);

	void removePropertyChangeListener(String property, PropertyChangeListener propertyChangeListener);

	<T extends Enum<T>> T getOption(Class<T> enumType);

	void setOption(Enum<?> item);

	public String getString(String property);

	public void setString(String property, String value);

}
