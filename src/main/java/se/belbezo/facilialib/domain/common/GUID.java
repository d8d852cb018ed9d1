/*
 * Wraps the text of an identifier: a random UUID's text for new identifiers, or any given text
 * when reading one back. Equality and hashing follow the text alone.
 */
package se.belbezo.facilialib.domain.common;

import java.io.Serializable;
import java.util.UUID;

/**
 * A globally unique identifier. Its text form, {@link #toString()}, is the persisted form and
 * gives an equal GUID back through {@link #create(String)}.
 */
public final class GUID implements Serializable {
	private static final long serialVersionUID = 1L;

	private final String value;

	/**
	 * Private, so every GUID comes from one of the create methods.
	 */
	private GUID(String value) {
		this.value = value;
	}

	public static GUID create() {
		return new GUID(UUID.randomUUID().toString());
	}

	/**
	 * Takes the text as given, with no format check; it must not be null, since equals and
	 * hashCode read it.
	 */
	public static GUID create(String value) {
		return new GUID(value);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof GUID && value.equals(((GUID) o).value);
	}

	@Override
	public int hashCode() {
		return value.hashCode();
	}

	@Override
	public String toString() {
		return value;
	}
}
