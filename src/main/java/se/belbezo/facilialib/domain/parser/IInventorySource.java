/*
 * Resolves an inventory from the name an expression uses.
 */
package se.belbezo.facilialib.domain.parser;

import se.belbezo.facilialib.domain.common.IEntryDataObject;

/**
 * Finds the inventory an expression names.
 */
public interface IInventorySource {
	IEntryDataObject<?, ?> getInventory(String name);
}
