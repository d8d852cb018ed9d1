/*
 * A function placeholder that carries only its name; as a named object it equals another of the
 * same class and name, and prints as the name.
 */
package se.belbezo.facilialib.domain.parser;

import se.belbezo.facilialib.domain.common.DefaultNamedObject;
import se.belbezo.facilialib.domain.common.IFunction;

/**
 * A function that an expression names but no source knows.
 */
public class UnidentifiedFunction extends DefaultNamedObject implements IFunction {
	private static final long serialVersionUID = 1L;

	public UnidentifiedFunction(String name) {
		super(name);
	}
}
