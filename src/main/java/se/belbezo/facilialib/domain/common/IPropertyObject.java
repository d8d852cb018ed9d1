package se.belbezo.facilialib.domain.common;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

import se.belbezo.math.common.PropertyInfo;

/**
 * Property access by PropertyInfo or by string key; keys are PropertyInfo keys such as
 * IDataObject's PROPERTY_ constants.
 */
public interface IPropertyObject {

	/**
	 * The PropertyInfo's type parameter fixes the return type, avoiding casts.
	 */
	public <T> T getProperty(PropertyInfo<T> info);

	/**
	 * Returns all property infos of the object.
	 */
	public Collection<PropertyInfo<?>> getPropertyInfos();

	/**
	 * Returns a property info of the object.
	 * 
	 */
	public PropertyInfo<?> getPropertyInfo(String key);

	/**
	 * Returns a property by its key.
	 */
	public Object getProperty(String key);

	/* Type specific methods to deal with wildcard issues. */
	public String getString(String key);

	public Integer getInteger(String key);

	public Boolean getBoolean(String key);

	public Double getDouble(String key);

	public void setProperty(String key, Object property);

	/**
	 * Returns keys of the properties set.
	 */
	public Set<String> getPropertyKeys();

	public Map<String, Object> getProperties();

}
