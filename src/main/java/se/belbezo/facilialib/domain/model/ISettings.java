/*
 * Stores settings as objects under string keys, with readers that give a setting back as a
 * Boolean, Double, Integer, String or unit.
 */
package se.belbezo.facilialib.domain.model;

import se.belbezo.facilialib.domain.common.IUnit;

/**
 * Settings read and stored by key.
 */
public interface ISettings {
	Object getSetting(String key);

	void putSetting(String key, Object value);

	Boolean getBoolean(String key);

	Double getDouble(String key);

	Integer getInteger(String key);

	String getString(String key);

	IUnit getUnit(String key);
}
