/*
 * Replacement, written from this project's callers, of the maker's math library, which no
 * registry serves.
 */
package se.belbezo.math.common;

import java.util.Arrays;

/**
 * A function parameter: its property description, the range or the set of values it allows, and
 * whether it may be resolved automatically or only read.
 */
public class FunctionParameterMetadata<T> extends PropertyInfo<T> {
	private static final long serialVersionUID = 1L;

	private final double min;
	private final boolean minExclusive;
	private final double max;
	private final Object[] allowedValues;
	private final boolean autoAllowed;
	private final boolean readOnly;

	public FunctionParameterMetadata(String key, String name, String description, Class<T> type,
			T defaultValue, double min, boolean minExclusive, double max) {
		this(key, name, description, type, defaultValue, min, minExclusive, max, new Object[0], false, false);
	}

	public FunctionParameterMetadata(String key, String name, String description, Class<T> type,
			T defaultValue, double min, boolean minExclusive, double max, Object[] allowedValues,
			boolean autoAllowed, boolean readOnly) {
		super(key, name, type, defaultValue, description);
		this.min = min;
		this.minExclusive = minExclusive;
		this.max = max;
		this.allowedValues = allowedValues;
		this.autoAllowed = autoAllowed;
		this.readOnly = readOnly;
	}

	public Object[] getAllowedValues() {
		return allowedValues;
	}

	public boolean isAutoAllowed() {
		return autoAllowed;
	}

	public boolean isReadOnly() {
		return readOnly;
	}

	/**
	 * Throws an IllegalArgumentException that says why the value is not allowed.
	 */
	public void test(Object value) {
		if (value == null)
			throw new IllegalArgumentException(getName() + " has no value");
		if (!getParameterType().isInstance(value))
			throw new IllegalArgumentException(getName() + " must be of type " + getParameterType().getSimpleName());
		if (allowedValues.length > 0 && !Arrays.asList(allowedValues).contains(value))
			throw new IllegalArgumentException(getName() + " must be one of " + Arrays.toString(allowedValues));
		if (value instanceof Number) {
			double d = ((Number) value).doubleValue();
			boolean aboveMin = minExclusive ? d > min : d >= min;
			if (!aboveMin || !(d <= max))
				throw new IllegalArgumentException(String.format("%s must be in %s%s, %s]", getName(),
						minExclusive ? "(" : "[", min, max));
		}
	}
}
