/*
 * Resolves the index names of an inventory; the names come as varargs, so a call may pass none.
 */
package se.belbezo.facilialib.domain.parser;

import se.belbezo.facilialib.domain.common.IEntryDataObject;

/**
 * Finds the indices an inventory reference names, one for each name.
 */
public interface IIndexSource {
	Object[] getIndices(IEntryDataObject<?, ?> inventory, String... indexNames);
}
