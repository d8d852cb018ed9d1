/*
 * Tells an expression scanner which single characters divide tokens and which one- or
 * two-character strings name operators. The operator table is built once in the constructor
 * through the overridable createOperators, so lookups return the same Operator instance for a
 * symbol every time. A subclass overriding createOperators runs it before its own fields are set.
 */
package se.belbezo.facilialib.domain.parser;

import java.util.HashMap;
import java.util.Map;

/**
 * The dividers "(", ")" and "," and the operators that {@link #createOperators()} gives, by
 * default the arithmetic ones.
 */
public class DefaultOperatorSource implements IOperatorSource {
	private static final String DIVIDERS = "(),";

	private final Map<String, Operator> operators;

	public DefaultOperatorSource() {
		operators = createOperators();
	}

	protected Map<String, Operator> createOperators() {
		Map<String, Operator> ops = new HashMap<String, Operator>();
		// Only single-character operators by default, so getOperator(first, second) finds nothing
		// unless a subclass adds two-character keys.
		for (String name : new String[] { "+", "-", "*", "/", "^" })
			ops.put(name, new Operator(name));
		return ops;
	}

	public Object getDivider(char c) {
		// A divider comes back as a one-character String, e.g. ',' gives ","; CharIterator.DONE is
		// never a divider.
		return c != CharIterator.DONE && DIVIDERS.indexOf(c) >= 0 ? String.valueOf(c) : null;
	}

	public Operator getOperator(char c) {
		return operators.get(String.valueOf(c));
	}

	public Operator getOperator(char first, char second) {
		// Looks up the two characters joined, e.g. '*' and '*' look up "**"; when the second is
		// CharIterator.DONE the result is null.
		return second == CharIterator.DONE ? null : operators.get("" + first + second);
	}
}
