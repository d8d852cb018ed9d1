package se.belbezo.facilialib.domain.parser;

import se.belbezo.facilialib.domain.common.IFunction;

/**
 * Finds the function an expression names.
 */
public interface IFunctionSource {
	/** The function of the name, or null if there is none. */
	IFunction getFunction(String name);
}
