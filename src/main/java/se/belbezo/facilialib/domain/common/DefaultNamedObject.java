/*
 * Holds one mutable name, possibly null, that drives equality, hashing, ordering and text form.
 */
package se.belbezo.facilialib.domain.common;

import java.io.Serializable;

/**
 * An object known by its name: it equals, sorts and prints as its name.
 */
@SuppressWarnings("rawtypes")
public class DefaultNamedObject implements INamedObject, Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Changing the name changes the hash code, so an object renamed while in a hash set or map is
	 * no longer found there.
	 */
	private String name;

	public DefaultNamedObject(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/** Takes the name of another named object. */
	public void update(Object other) {
		if (other instanceof INamedObject)
			setName(((INamedObject) other).getName());
	}

	/**
	 * Named objects compare by name and anything else by its String.valueOf text, so
	 * compareTo(null) compares with the text "null". A null name sorts first: a null name against
	 * "a" gives -1 and two null names give 0.
	 */
	public int compareTo(Object o) {
		String other = o instanceof INamedObject ? ((INamedObject) o).getName() : String.valueOf(o);
		if (name == null || other == null)
			return name == null ? (other == null ? 0 : -1) : 1;
		return name.compareTo(other);
	}

	@Override
	public boolean equals(Object o) {
		// Only objects of exactly the same class can be equal, so a subclass instance never equals
		// a plain DefaultNamedObject of the same name.
		return o != null && o.getClass() == getClass() && java.util.Objects.equals(name, ((DefaultNamedObject) o).name);
	}

	@Override
	public int hashCode() {
		return name == null ? 0 : name.hashCode();
	}

	@Override
	public String toString() {
		return name;
	}
}
