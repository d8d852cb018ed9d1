/*
 * Makes a pair equal to its reversed form, with a hash code that ignores order so it stays
 * consistent with equals.
 */
package se.belbezo.facilialib.domain.common;

/**
 * A symmetric pair implementation. Symmetric means that 
 * <code>SymmetricPair(a,b) == SymmetricPair(b, a)</code>
 * 
 * @param <T> the type of components in this pair.
 */
public class SymmetricPair<T> extends Pair<T> {

	public SymmetricPair(T source, T target) {
		super(source, target);
	}
	
	public SymmetricPair(SymmetricPair<T> pair) {
		super(pair);
	}

	public int hashCode() {
		// Multiplication is commutative, so (a,b) and (b,a) hash alike: hashes 3 and 5 give 10+15
		// = 25 in either order; a null side adds nothing.
		if (source == null && target == null) {
			return 10;
		} else if (source == null) {
			return 10+target.hashCode();
		} else if (target == null) {
			return 10 + source.hashCode();
		} 
		return 10 + source.hashCode()*target.hashCode();
	}

	@SuppressWarnings("unchecked")
	@Override
	public boolean equals(Object o) {
		// Accepts any Pair and matches its components in either order; a null on one side must
		// meet a null on the other.
		if (o != null && o instanceof Pair) {
			Pair<T> pair = (Pair<T>)o;
			if (source == null && target == null) {
				return pair.source == null && pair.target == null;
			} else if (source == null) {
				return pair.source == null && target.equals(pair.target) ||
						pair.target == null && target.equals(pair.source);
			} else if (target == null) {
				return pair.source == null && source.equals(pair.target) ||
						pair.target == null && source.equals(pair.source);
			} 
			return (source.equals(pair.source) && target.equals(pair.target) ||
					source.equals(pair.target) && target.equals(pair.source));
		}
		return false;
	}

	/**
	 * Overwrites this pair in place and returns it for chaining.
	 */
	public SymmetricPair<T> set(T source, T target) {
		this.source = source;
		this.target = target;
		return this;
	}
	
}
