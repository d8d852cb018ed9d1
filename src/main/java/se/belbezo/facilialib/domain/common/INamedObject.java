package se.belbezo.facilialib.domain.common;

/**
 * A data object with a name.
 * 
 * 
 */
public interface INamedObject<T> extends Comparable<T> {
	/**
	 * DomainUtil name comparators call methods on the result, so null names throw there.
	 */
	public String getName();
}
