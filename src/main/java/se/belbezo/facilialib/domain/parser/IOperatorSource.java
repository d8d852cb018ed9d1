/*
 * The scanner's view of symbols: which characters divide tokens and which one or two characters
 * form an operator.
 */
package se.belbezo.facilialib.domain.parser;

/**
 * Tells which characters of an expression are dividers and operators.
 */
public interface IOperatorSource {
	/** The divider token for the character, or null if it is none. */
	Object getDivider(char c);

	Operator getOperator(char c);

	/** The operator written with the two characters, or null; the second may be CharIterator.DONE. */
	Operator getOperator(char first, char second);
}
