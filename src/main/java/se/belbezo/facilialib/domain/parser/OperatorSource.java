/*
 * Defines the parser's operator singletons and maps each symbol to one of them, using
 * ConditionalOperator for comparison and logical symbols and plain Operator for arithmetic ones.
 * createOperators overrides the base source's method and builds the map afresh on each call.
 */
package se.belbezo.facilialib.domain.parser;

import java.util.HashMap;
import java.util.Map;

public class OperatorSource extends DefaultOperatorSource {

	public static final Operator PLUS = new Operator("+");
	public static final Operator MINUS = new Operator("-");
	public static final Operator POWER = new Operator("^");
	public static final Operator MULT = new Operator("*");
	public static final Operator DIV = new Operator("/");
	public static final Operator QUESTION = new Operator("?");
	public static final Operator COLON = new Operator(":");

	public static final Operator LT = new ConditionalOperator("<");
	public static final Operator LTE = new ConditionalOperator("<=");
	public static final Operator GT = new ConditionalOperator(">");
	public static final Operator GTE = new ConditionalOperator(">=");
	public static final Operator EQUALS = new ConditionalOperator("==");
	/**
	 * Not-equal is spelled "~=".
	 */
	public static final Operator NOT_EQUAL = new ConditionalOperator("~=");
	public static final Operator AND = new ConditionalOperator("&&");
	public static final Operator OR = new ConditionalOperator("||");

	@Override
	public Map<String, Operator> createOperators() {
		// A new map per call, so a caller can change it without affecting other callers.
		final Map<String, Operator> ops = new HashMap<String, Operator>();
		ops.put(PLUS.getName(), PLUS);
		ops.put(MINUS.getName(), MINUS);
		ops.put(MULT.getName(), MULT);
		// The dotted forms ".*", "./" and ".^" resolve to the same operator object as the plain
		// symbols.
		ops.put("." + MULT.getName(), MULT);
		ops.put(DIV.getName(), DIV);
		ops.put("." + DIV.getName(), DIV);
		ops.put(POWER.getName(), POWER);
		ops.put("." + POWER.getName(), POWER);

		ops.put(LT.getName(), LT);
		ops.put(LTE.getName(), LTE);
		ops.put(GT.getName(), GT);
		ops.put(GTE.getName(), GTE);
		ops.put(EQUALS.getName(), EQUALS);
		ops.put(NOT_EQUAL.getName(), NOT_EQUAL);
		ops.put(AND.getName(), AND);
		ops.put(OR.getName(), OR);

		return ops;
	}
}
