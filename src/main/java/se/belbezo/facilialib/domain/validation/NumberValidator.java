/*
 * Parses a range expression such as "0 <= this < 100" into up to two bounds, then checks a numeric
 * target against them and reports one error per bound it violates. setExpression tokenizes with a
 * ValueIterator whose operator source supplies only "<" and "<=". It stores each number in the
 * strict or inclusive field according to the operator beside it. validate() reads the target set
 * through AbstractValidator, so no bound applies until setExpression has run; with no expression,
 * every non-null number passes.
 */
package se.belbezo.facilialib.domain.validation;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

import se.belbezo.facilialib.domain.parser.ConditionalOperator;
import se.belbezo.facilialib.domain.parser.DefaultArgumentSource;
import se.belbezo.facilialib.domain.parser.DefaultFunctionSource;
import se.belbezo.facilialib.domain.parser.DefaultIndexSource;
import se.belbezo.facilialib.domain.parser.DefaultInventorySource;
import se.belbezo.facilialib.domain.parser.DefaultOperatorSource;
import se.belbezo.facilialib.domain.parser.InventoryReference;
import se.belbezo.facilialib.domain.parser.Operator;
import se.belbezo.facilialib.domain.parser.ValueIterator;
import se.belbezo.facilialib.resources.BelbezoLibMessages;

/**
 * A <code>NumberValidator</code> can validate the accuracy of a target number, 
 * given a expression defining the valid range from lower to upper.  
 * The expression consists of an optional lower bound number and operator, a variable, 
 * and an optional operator and upper bound number, using <code>&lt;</code> or <code>&lt;=</code>.
 * Examples:
<table border='1'>
		<tr><th>expression</th>										    <th>effect</th></tr>
		<tr><td><code>this &lt;	100</code>								<td>only values less than 100 are valid</td></tr>
		<tr><td><code>0 &lt;= this &lt;	100</code>						<td>only values between 0 and 100 are valid</td></tr>
	</table>
 *
 */
public class NumberValidator extends AbstractValidator {

	/**
	 * After a successful parse, at most one lower field and at most one upper field is non-null;
	 * null means that side is unbounded.
	 */
	private Double lowerEqualBound;
	private Double lowerBound;
	private Double upperEqualBound;
	private Double upperBound;

	public NumberValidator() {
		
	}
	
	public NumberValidator(String expression) {
		setExpression(expression);
	}
	
	public void setExpression(String expression) {
	
		// All four bounds are cleared first so a new expression does not inherit sides from the
		// previous one; a parse that fails midway can still leave the bounds read before the
		// failure.
		lowerEqualBound=null;
		lowerBound=null;
		upperEqualBound=null;
		upperBound=null;
		
		try {
			// The custom OperatorSource makes "<" and "<=" the only operators given to the
			// iterator; the other sources are the defaults.
			final ValueIterator valueIterator = new ValueIterator(expression, 
					new OperatorSource(), 
					new DefaultFunctionSource(), 
					new DefaultInventorySource(), 
					new DefaultIndexSource(), 
					new DefaultArgumentSource());
			
			// A leading Double means a lower bound is present: for "0 <= this < 100", next is 0.0
			// and the operator is "<=", so lowerEqualBound becomes 0.0 and the variable token is
			// read next.
			Object next = valueIterator.next();
			if (next instanceof Double) {
				Object operator = valueIterator.next();
				
				if (operator instanceof Operator == false) 
					throw new ParseException(String.format(BelbezoLibMessages.getString("NumberValidator.ExpectedOperatorErrorMessage"), next) , -1);
				// Compared by reference against the instance registered in OperatorSource; any
				// other token that passes the Operator check is treated as inclusive.
				if (operator == LESS_THAN) 
					this.lowerBound=(Double)next;
				else
					this.lowerEqualBound=(Double)next;
				
				next = valueIterator.next();
			}
			
			// The middle token must be an InventoryReference; only its presence is checked, and
			// its value is never read here.
			if (next instanceof InventoryReference == false) 
				throw new ParseException(String.format(BelbezoLibMessages.getString("NumberValidator.ExpectedVariableErrorMessage"), next) , -1);

			// The upper part is optional, so "0 <= this" stops here with only a lower bound; for
			// "this < 100" the operator is "<" and upperBound becomes 100.0.
			if (valueIterator.hasNext()) {
				final Object operator = valueIterator.next();
				if (operator instanceof Operator == false) 
					throw new ParseException(String.format(BelbezoLibMessages.getString("NumberValidator.ExpectedOperatorErrorMessage"), next) , -1);
				
				next = valueIterator.next();
				
				if (next instanceof Double == false) 
					throw new ParseException(String.format(BelbezoLibMessages.getString("NumberValidator.ExpectedNumberErrorMessage"), next) , -1);
				if (operator == LESS_THAN)
					this.upperBound=(Double)next;
				else
					this.upperEqualBound=(Double)next;
			}
		} catch (Exception e) {
			// Every failure, including the ParseExceptions above and anything the iterator throws,
			// is rethrown as IllegalArgumentException whose message includes the expression and
			// the cause's message.
			throw new IllegalArgumentException(String.format(BelbezoLibMessages.getString("NumberValidator.CouldNotParseErrorMessage") ,expression, e.getMessage()));
		}
	}
	
	@Override
	public ValidationResult validate() {
		
		// A new result is built on each call; an empty result means the value passed every bound.
		final ValidationResult result = new ValidationResult();
		// The target must be a Number or null; any other type throws ClassCastException here, and
		// null yields a single "no value" error.
		final Number target = (Number)getTarget();
		if (target==null) {
			result.add(new SourceValidationMessage(getTarget(), Severity.ERROR, BelbezoLibMessages.getString("NumberValidator.NoValueErrorMessage") )); //$NON-NLS-1$
		} else {
			// Comparison uses doubleValue(), so all Number types compare alike. With "0 <= this <
			// 100", 100 fails only the upperBound check and -1 fails only the lowerEqualBound
			// check. Because the tests are negated, NaN fails every bound that is set.
			Double v=target.doubleValue();
			if (lowerEqualBound!=null && ! (lowerEqualBound<=v)) {
				result.add(new SourceValidationMessage(getTarget(), Severity.ERROR, String.format(BelbezoLibMessages.getString("NumberValidator.LessOrEqualErrorMessage"),lowerEqualBound))); //$NON-NLS-1$
			}
			if (lowerBound!=null && ! (lowerBound<v)) {
				result.add(new SourceValidationMessage(getTarget(), Severity.ERROR, String.format(BelbezoLibMessages.getString("NumberValidator.LessThanErrorMessage"), lowerBound))); //$NON-NLS-1$
			}
			if (upperEqualBound!=null && ! (v<=upperEqualBound)) {
				result.add(new SourceValidationMessage(getTarget(), Severity.ERROR, String.format(BelbezoLibMessages.getString("NumberValidator.GreaterOrEqualErrorMessage"), upperEqualBound))); //$NON-NLS-1$
			}
			if (upperBound!=null && ! (v<upperBound)) {
				result.add(new SourceValidationMessage(getTarget(), Severity.ERROR, String.format(BelbezoLibMessages.getString("NumberValidator.GreaterThanErrorMessage"), upperBound))); //$NON-NLS-1$
			}
		}
		
		return result;
	}

	/**
	 * Field initializers run before constructor bodies, so these already exist when
	 * NumberValidator(String) calls setExpression, even though they are declared further down.
	 */
	private final ConditionalOperator LESS_THAN = new ConditionalOperator("<");
	private final ConditionalOperator LESS_OR_EQUAL_TO = new ConditionalOperator("<=");

	/**
	 * Inner, non-static class so createOperators can reach this instance's LESS_THAN and
	 * LESS_OR_EQUAL_TO; it overrides createOperators to return a map holding only those two, keyed
	 * by name.
	 */
	private class OperatorSource extends DefaultOperatorSource {
		@Override
		public Map<String, Operator> createOperators() {
			Map<String, Operator> ops = new HashMap<String, Operator>();
			ops.put(LESS_THAN.getName(), LESS_THAN);
			ops.put(LESS_OR_EQUAL_TO.getName(), LESS_OR_EQUAL_TO);
			return ops;
		}
		
	}
	
}
