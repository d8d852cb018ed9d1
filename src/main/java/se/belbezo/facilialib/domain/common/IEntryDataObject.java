package se.belbezo.facilialib.domain.common;

import se.belbezo.facilialib.domain.valuecontainer.IIndexList;
import se.belbezo.facilialib.domain.valuecontainer.IValueContainer;

/**
 * A data object which is also a value container.
 * 
 * @param <V>
 *            - the value type.
 * @param <I>
 *            - the index type.
 */
public interface IEntryDataObject<V, I extends IIndexList<?>> extends IDataObject, IValueContainer<V, I> {

	/**
	 * Whether this entry supports arguments; decided by each implementation.
	 */
	public boolean getSupportsArguments();
}
