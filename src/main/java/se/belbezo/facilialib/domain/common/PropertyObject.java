/*
 * Stores arbitrary key/value properties plus PropertyInfo descriptors that give typed access to
 * them. Both maps are created on first write, so read methods treat a missing map as empty. Typed
 * setters register their descriptor the first time they see it, then go through the string-keyed
 * setter, which removes the key instead of storing a null or empty-string value. Equality and hash
 * code compare both maps.
 */
package se.belbezo.facilialib.domain.common;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import se.belbezo.facilialib.util.StringUtil;
import se.belbezo.math.common.PropertyInfo;

public class PropertyObject implements IPropertyObject {

	private Map<String, Object> properties;
	private Map<String, PropertyInfo<?>> propertyInfo;
	
	/**
	 * Default constructor.
	 */
	public PropertyObject() {
	}

	/**
	 * Constructor that will copy key/value from an existing source object. 
	 * 
	 * @param object the source
	 */
	public PropertyObject(IPropertyObject object) {
		// Copies the source's values, then indexes its descriptors by their own key; a later
		// descriptor with a repeated key overwrites an earlier one.
		setProperties(object.getProperties());
		this.propertyInfo = new HashMap<String, PropertyInfo<?>>();
		for (PropertyInfo<?> info : object.getPropertyInfos()) {
			propertyInfo.put(info.getKey(), info);
		}
	}

	/**
	 * Creates the value map on demand; read methods check the field directly, so reads never
	 * allocate it.
	 */
	private Map<String, Object> getPropertyMap() {
		if (properties == null) {
			properties = new HashMap<String, Object>();
		}
		return properties;
	}

	private Map<String, PropertyInfo<?>> getPropertyInfoMap() {
		if (propertyInfo == null) {
			propertyInfo = new HashMap<String, PropertyInfo<?>>();
		}
		return propertyInfo;
	}

	@SuppressWarnings("unchecked")
	public <T> T getProperty(PropertyInfo<T> info) {
		return (T)getProperty(info.getKey());
	}

	public Set<String> getPropertyKeys() {
		if (properties == null) {
			return Collections.<String>emptySet();
		}
		return properties.keySet();
	}
	
	/**
	 * Replaces all values; the incoming map must not be null, because putAll on null throws.
	 */
	public void setProperties(Map<String, Object> properties) {
		clearProperties();
		addProperties(properties);
	}
	
	public void addProperties(Map<String, Object> properties) {
		// Entries are copied as they are, so, unlike with setProperty, empty strings and nulls are
		// stored.
		getPropertyMap().putAll(properties);
	}

	public <T> void setProperty(PropertyInfo<T> info, T value) {
		// Only the first descriptor seen for a key is kept; a later one with the same key does not
		// replace it.
		if (!getPropertyInfoMap().containsKey(info.getKey())) {
			addPropertyInfo(info);
		}
		setProperty(info.getKey(), value);
	}
	
	public void setProperty(String key, Object value) {
		// Strings that StringUtil.isEmpty accepts count as null, so setting one removes the key.
		if (value instanceof String && StringUtil.isEmpty(value)) {
			value = null;
		}
		if (value == null) {
			getPropertyMap().remove(key);
		} else {
			getPropertyMap().put(key, value);
		}
	}
	
	public void clearProperties() {
		if (properties != null) {
			// Iterates over a copy of the keys, because setProperty removes entries from the map
			// being walked.
			Set<String> keys = new HashSet<String>(properties.keySet());
			for (String key : keys) {
				setProperty(key, null);
			}
		}
	}

	public Collection<PropertyInfo<?>> getPropertyInfos() {
		return propertyInfo != null ? propertyInfo.values() : Collections.<PropertyInfo<?>>emptySet();
	}

	public PropertyInfo<?> getPropertyInfo(String key) {
		return propertyInfo != null ? propertyInfo.get(key) : null;
	}

	protected void setPropertyInfo(Map<String, PropertyInfo<?>> propertyInfo) {
		this.propertyInfo = propertyInfo;
	}

	protected void addPropertyInfo(PropertyInfo<?> info) {
		getPropertyInfoMap().put(info.getKey(), info);
	}

	public Boolean getBoolean(String key) {
		// A missing key yields false, not null; a value of another type throws ClassCastException.
		Boolean b = (Boolean)getProperty(key);
		return b == null ? false : b;
	}

	/**
	 * Unlike getBoolean, these typed getters return null for a missing key.
	 */
	public Double getDouble(String key) {
		return (Double)getProperty(key);
	}

	public Integer getInteger(String key) {
		return (Integer)getProperty(key);
	}

	public String getString(String key) {
		return (String)getProperty(key);
	}

	public Object getProperty(String key) {
		if (properties != null) {
			return properties.get(key);
		}
		return null;
	}
	
	public Map<String, Object> getProperties() {
		if (properties != null) {
			// Callers get a read-only view; changes must go through the setters.
			return Collections.unmodifiableMap(properties);
		}
		return Collections.<String, Object>emptyMap();
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((properties == null) ? 0 : properties.hashCode());
		result = prime * result
				+ ((propertyInfo == null) ? 0 : propertyInfo.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		PropertyObject other = (PropertyObject) obj;
		if (properties == null) {
			if (other.properties != null)
				return false;
		} else if (!properties.equals(other.properties))
			return false;
		if (propertyInfo == null) {
			if (other.propertyInfo != null)
				return false;
		} else if (!propertyInfo.equals(other.propertyInfo))
			return false;
		return true;
	}

}
