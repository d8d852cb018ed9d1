/*
 * Names an expression operator by its symbol, which is also its text form.
 */
package se.belbezo.facilialib.domain.parser;

/**
 * An operator of an expression, known by its symbol. Operators are compared by identity.
 */
public class Operator {
	private final String name;

	public Operator(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return name;
	}
}
