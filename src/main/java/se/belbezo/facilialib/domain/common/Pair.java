/*
 * Holds two values of one type, either of which may be null, and compares them as an ordered pair.
 */
package se.belbezo.facilialib.domain.common;

import java.util.Objects;

/**
 * An ordered pair: (a, b) does not equal (b, a).
 *
 * @param <T> the type of components in this pair.
 */
public class Pair<T> {
	protected T source;
	protected T target;

	public Pair(T source, T target) {
		this.source = source;
		this.target = target;
	}

	/**
	 * Copies the references only, so both pairs share the same component objects.
	 */
	public Pair(Pair<T> pair) {
		this(pair.source, pair.target);
	}

	@Override
	public boolean equals(Object o) {
		// Only instanceof is checked, so a subclass instance can equal a plain Pair with the same
		// components.
		if (!(o instanceof Pair))
			return false;
		Pair<?> pair = (Pair<?>) o;
		return Objects.equals(source, pair.source) && Objects.equals(target, pair.target);
	}

	@Override
	public int hashCode() {
		return Objects.hash(source, target);
	}
}
