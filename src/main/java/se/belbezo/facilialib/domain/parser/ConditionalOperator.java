/*
 * A subtype of Operator that adds nothing but its type; it is still known by its name symbol.
 */
package se.belbezo.facilialib.domain.parser;

/**
 * An operator that compares or joins conditions.
 */
public class ConditionalOperator extends Operator {
	public ConditionalOperator(String name) {
		super(name);
	}
}
