package se.belbezo.facilialib.gui.component.settings;

import se.belbezo.math.common.FunctionParameterMetadata;

/**
 * A named set of settings, each described by its parameter metadata.
 */
public interface ISettingContainer<T> {
	String getName();

	String getDescription();

	Iterable<String> getSettingKeys();

	FunctionParameterMetadata<?> getMethodParameter(String key);
}
