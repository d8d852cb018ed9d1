/*
 * A function source that resolves no name: every lookup returns null.
 */
package se.belbezo.facilialib.domain.parser;

import se.belbezo.facilialib.domain.common.IFunction;

/**
 * Knows no function.
 */
public class DefaultFunctionSource implements IFunctionSource {
	public IFunction getFunction(String name) {
		return null;
	}
}
