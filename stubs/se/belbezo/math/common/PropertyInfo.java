/*
 * Replacement, written from this project's callers, of the maker's math library, which no
 * registry serves.
 */
package se.belbezo.math.common;

import java.io.Serializable;

/**
 * Describes one property: its key, display name, type, default value and description.
 */
public class PropertyInfo<T> implements Serializable {
	private static final long serialVersionUID = 1L;

	private final String key;
	private final String name;
	private final Class<?> type;
	private final T defaultValue;
	private final String description;

	public PropertyInfo(String key, String name) {
		this(key, name, null, null, null);
	}

	public PropertyInfo(String key, String name, T defaultValue) {
		this(key, name, null, defaultValue, null);
	}

	public PropertyInfo(String key, String name, Class<T> type, String description) {
		this(key, name, type, null, description);
	}

	public PropertyInfo(String key, String name, T defaultValue, String description) {
		this(key, name, null, defaultValue, description);
	}

	protected PropertyInfo(String key, String name, Class<?> type, T defaultValue, String description) {
		this.key = key;
		this.name = name;
		this.type = type != null ? type : defaultValue != null ? defaultValue.getClass() : null;
		this.defaultValue = defaultValue;
		this.description = description;
	}

	public String getKey() {
		return key;
	}

	public String getName() {
		return name;
	}

	public Class<?> getParameterType() {
		return type;
	}

	public T getDefaultValue() {
		return defaultValue;
	}

	public String getDescription() {
		return description;
	}

	@Override
	public String toString() {
		return name;
	}
}
