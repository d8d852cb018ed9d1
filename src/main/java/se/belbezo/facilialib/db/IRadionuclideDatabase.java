/*
 * Reads radionuclide data in two steps: the element symbols, then the isotopes of one symbol;
 * either read may throw any exception.
 */
package se.belbezo.facilialib.db;

import java.util.List;

import se.belbezo.facilialib.domain.common.INuclide;

/**
 * A source of radionuclide data, read by element symbol.
 */
public interface IRadionuclideDatabase {
	List<String> getSymbols() throws Exception;

	List<INuclide> getIsotopesBySymbol(String symbol) throws Exception;
}
