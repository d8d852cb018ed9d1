/*
 * Stores IPropertyModel settings as Resources preferences keyed by the static prefix plus a
 * property name, or plus an enum's simple class name for options. The setters read the old value,
 * write the preference, then fire a change event through the support object. The boolean setter
 * writes and fires only when the value differs. The prefix is static, so every instance shares it
 * and the last value set applies to all.
 */
package se.belbezo.facilialib.util;

import java.beans.PropertyChangeListener;

import se.belbezo.facilialib.gui.util.BelbezoPropertyChangeSupport;
import se.belbezo.facilialib.resources.Resources;

public class PersistentPropertyModel implements IPropertyModel {

	private static String PREFIX = "property.";

	public static String getPrefix() {
		return PREFIX;
	}

	/**
	 * Adds a trailing dot when missing, so setPrefix("app") gives keys such as "app.grid"; a null
	 * prefix throws NullPointerException.
	 */
	public static void setPrefix(String prefix) {
		if (!prefix.endsWith(".")) {
			prefix = prefix + ".";
		}
		PREFIX = prefix;
	}

	protected BelbezoPropertyChangeSupport support = new BelbezoPropertyChangeSupport(this);

	public PersistentPropertyModel() {
		this(PREFIX);
	}

	/**
	 * Changes the static prefix for every instance. The no-argument constructor passes the current
	 * prefix back, and since it already ends in a dot nothing changes.
	 */
	public PersistentPropertyModel(String prefix) {
		setPrefix(prefix);
	}

	public BelbezoPropertyChangeSupport getSupport() {
		return support;
	}

	public void setSupport(BelbezoPropertyChangeSupport support) {
		this.support = support;
	}

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		support.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		support.removePropertyChangeListener(listener);
	}

	@Override
	public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener) {
		support.addPropertyChangeListener(propertyName, listener);
	}

	@Override
	public void removePropertyChangeListener(String propertyName, PropertyChangeListener listener) {
		support.removePropertyChangeListener(propertyName, listener);
	}

	@Override
	public void setAcceptProperty(String property, boolean export) {
		boolean old = acceptProperty(property);
		if (old != export) {
			Resources.putBooleanPreference(PREFIX + property, export);
			support.firePropertyChange(property, old, export);
		}
	}

	@Override
	public boolean acceptProperty(String property) {
		String key = PREFIX + property;
		boolean defaultValue;
		// If Resources throws while looking up a default, the default becomes true, so such a
		// property counts as accepted unless a stored value says otherwise.
		try {
			defaultValue = Resources.getDefaultBoolean(key);
		} catch (Exception e) {
			defaultValue = true;
		}
		return Resources.getBooleanPreference(key, defaultValue);
	}

	@Override
	public <T extends Enum<T>> T getOption(Class<T> enumType) {
		String value = Resources.getStringPreference(PREFIX + enumType.getSimpleName(), null);
		// With nothing stored, the first declared constant is returned, and an enum with no
		// constants yields null. A stored name that is not a constant makes Enum.valueOf throw.
		if (value == null) {
			try {
				return enumType.getEnumConstants()[0];
			} catch (Exception e) {
				return null;
			}
		}
		return Enum.valueOf(enumType, value);
	}

	@Override
	public void setOption(Enum<?> option) {
		String property = option.getDeclaringClass().getSimpleName();
		Enum<?> old = getOption(option.getDeclaringClass());
		Resources.putStringPreference(PREFIX + property, option.name());
		support.firePropertyChange(property, old, option);
	}

	@Override
	public String getString(String property) {
		return Resources.getStringPreference(PREFIX + property);
	}

	@Override
	public void setString(String property, String value) {
		String old = getString(property);
		Resources.putStringPreference(PREFIX + property, value);
		support.firePropertyChange(property, old, value);
	}
}
