/*
 * Resolves every inventory name, building a new placeholder on each call, so two lookups of one
 * name give two distinct objects.
 */
package se.belbezo.facilialib.domain.parser;

import se.belbezo.facilialib.domain.common.IEntryDataObject;

/**
 * Gives an {@link UnidentifiedInventory} for every name.
 */
public class DefaultInventorySource implements IInventorySource {
	public IEntryDataObject<?, ?> getInventory(String name) {
		return new UnidentifiedInventory(name);
	}
}
