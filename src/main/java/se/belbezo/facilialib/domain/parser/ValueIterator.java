package se.belbezo.facilialib.domain.parser;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import se.belbezo.facilialib.domain.common.IEntryDataObject;
import se.belbezo.facilialib.domain.common.IFunction;
import se.belbezo.facilialib.resources.BelbezoLibMessages;
import se.belbezo.facilialib.util.StringUtil;
import se.belbezo.math.common.FunctionParameterMetadata;

/**
 * A class for parsing mathematical expressions. The basic workings of this
 * class is to parse an expression token by token returning those tokens. The
 * meaning of the tokens is the responsibility of the user of this class. The
 * exception to this is from (de)referencing variables and functions since this
 * requires knowledge about the variable and function names.
 * 
 */
public final class ValueIterator {
	/**
	 * Only operatorSource is replaced by a default when null. The other sources are used exactly
	 * as given.
	 */
	private final IOperatorSource operatorSource;
	private final IFunctionSource functionSource;
	private final IInventorySource inventorySource;
	private final IIndexSource indexSource;
	private final IArgumentSource argumentSource;

	/**
	 * A current character of 0 is treated as the end of the text.
	 */
	private final CharIterator i;
	/** The iteration index */
	private int index = 0;

	/**
	 * Tokens parsed so far, cached so that hasNext and next can share them.
	 */
	private final List<Object> parsedObjects;

	public ValueIterator() {
		// Starts with empty text. Call setText before iterating.
		this("");
	}

	/**
	 * Constructs a parser using the default sources.
	 * 
	 * @param text
	 *            The text to parse
	 */
	public ValueIterator(String text) {
		this(text, new DefaultOperatorSource(), new DefaultFunctionSource(),
				new DefaultInventorySource(), new DefaultIndexSource(),
				new DefaultArgumentSource());
	}

	/**
	 * Constructs a parser. The parsers rules are determined by the sources.
	 * 
	 * @param text
	 *            The text to parse
	 * @param operatorSource
	 *            The source containing all valid operators, or null for the
	 *            default operators
	 * @param functionSource
	 *            The source containing all valid functions
	 * @param inventorySource
	 *            The source containing all valid inventories
	 * @param indexSource
	 *            The source containing all valid index lists
	 * @param argumentSource
	 *            The source containing all valid function arguments
	 * @see DefaultOperatorSource
	 * @see DefaultFunctionSource
	 * @see DefaultInventorySource
	 * @see DefaultIndexSource
	 */
	public ValueIterator(String text, IOperatorSource operatorSource,
			IFunctionSource functionSource,
			IInventorySource inventorySource, IIndexSource indexSource,
			IArgumentSource argumentSource) {
		if (operatorSource == null)
			operatorSource = new DefaultOperatorSource();
		this.operatorSource = operatorSource;
		this.functionSource = functionSource;
		this.inventorySource = inventorySource;
		this.indexSource = indexSource;
		this.argumentSource = argumentSource;
		i = new CharIterator(text);
		parsedObjects = new LinkedList<Object>();
	}

	/**
	 * Sets the text to parse. Once text is set caching and other magic is
	 * reset. It is safe to call hasNext and next whereafter.
	 * 
	 * @param text
	 *            The text to parse.
	 */
	public void setText(String text) {
		i.setText(text);
		// The index and the token cache are reset together so tokens from the previous text are
		// never returned.
		index = 0;
		parsedObjects.clear();
	}

	/**
	 * Parses a double and returns it's result Does only support cases of
	 * *.*{E|e}+-*.* or *.*E* or *.*e*
	 * 
	 * @return the parsed double or null if no double could be parsed.
	 */
	private Double parseDouble() {
		// A leading '.' is accepted, so ".5" parses as 0.5.
		if (!StringUtil.isNumber(i.current()) && i.current() != '.')
			return null;
		final int start = i.getIndex();
		while (StringUtil.isNumber(i.current()))
			i.next();
		if (i.current() == '.')
			do
				i.next();
			while (StringUtil.isNumber(i.current()));
		// The exponent is taken only when 'e' or 'E' is followed by a digit or sign. In "2e" the
		// 'e' is left for the next token, which reads it as a name.
		if ((i.current() == 'E' || i.current() == 'e')
				&& (StringUtil.isNumber(i.peekNext()) || i.peekNext() == '+' || i
						.peekNext() == '-')) {
			// Skips the 'e' and the sign or first digit. For "1.5e-3" the token is "1.5e-3",
			// giving 0.0015. Input such as "1e+" or a lone "." reaches Double.parseDouble and
			// throws NumberFormatException, not ParseException.
			i.next();
			i.next();
			while (StringUtil.isNumber(i.current()))
				i.next();
		}
		final String token = i.subString(start, i.getIndex());
		return Double.parseDouble(token);
	}

	/**
	 * Parses a name. The name starts with a letter and continues until the end
	 * of the string or until a character that is neither alphanumeric, an
	 * underscore nor a dot is found.
	 * 
	 * @return the parsed name or null.
	 */
	private String parseName() {
		if (!StringUtil.isEnglishLetter(i.current()))
			return null;
		final int start = i.getIndex();
		// Dots and digits stay inside the name, so "a.b_2" is one token.
		while (StringUtil.isEnglishLetter(i.current()) || i.current() == '_'
				|| i.current() == '.'
				|| (i.current() >= '0' && i.current() <= '9'))
			i.next();
		return i.subString(start, i.getIndex());
	}

	/**
	 * Called after the '[' has been consumed. Returns the raw text up to ']' without trimming, so
	 * "[]" gives an empty string.
	 */
	private String parseIndex() throws ParseException {
		final int start = i.getIndex();
		while (i.hasNext() && i.current() != ']')
			i.next();
		final String token = i.subString(start, i.getIndex());
		// If the text ends before ']', this throws ParseException at the current offset with the
		// partial index text.
		if (i.next() != ']')
			throw new ParseException(String.format(BelbezoLibMessages.getString("ValueIterator.MissingClosingBracketErrorMessage"), token), i.getIndex()); //$NON-NLS-1$
		return token;
	}

	/**
	 * Parses a name and returns the matching argument, function or inventory
	 * reference. The name starts with a letter followed by a string of
	 * numbers, letters, underscores and dots.
	 * 
	 * @return the found argument, function or inventory reference, or null.
	 * @throws ParseException
	 *             If an index is missing its closing bracket
	 */
	private final Object parseArgumentReferenceOrFunction()
			throws ParseException {
		if (!StringUtil.isEnglishLetter(i.current()))
			return null;
		final String name = parseName();
		// Lookup order sets precedence: an argument hides a function of the same name, and a
		// function hides an inventory.
		final FunctionParameterMetadata<?> argument = argumentSource
				.getArgument(name);
		if (argument != null)
			return argument;
		final IFunction function = functionSource.getFunction(name);
		if (function != null)
			return function;
		final IEntryDataObject<?, ?> inventory = inventorySource
				.getInventory(name);
		// No whitespace is skipped here, so "f (x)" yields an InventoryReference rather than an
		// UnidentifiedFunction.
		if (inventory instanceof UnidentifiedInventory
				&& i.current() == '(')
			return new UnidentifiedFunction(name);
		else if (i.current() == '[') {
			// Each bracket adds one index name, so "a[i][j]" passes {"i","j"} to the index source.
			// The inventory is passed on even if the source returned null for it.
			final List<String> indexNames = new ArrayList<String>();
			while (i.current() == '[') {
				i.next();
				indexNames.add(parseIndex());
			}
			final Object[] indices = indexSource.getIndices(inventory, indexNames
					.toArray(new String[indexNames.size()]));
			return new InventoryReference(inventory, indices);
		} else
			return new InventoryReference(inventory);
	}

	/**
	 * Returns the next token recognized as a number, operator or function. If
	 * no more tokens exists nothing special happens. Note that calling next if
	 * hasNext has returned true will return an object that is non-null unless
	 * the inventory source or function source returns null
	 * 
	 * @return The next recognizedd token or null if none.
	 */
	public final Object next() throws ParseException {
		// Parses only when the cache is exhausted, so hasNext followed by next parses each token
		// once.
		if (index >= parsedObjects.size())
			parseNext();
		if (index < parsedObjects.size())
			return parsedObjects.get(index++);
		else
			return null;
	}

	/**
	 * Checks if more entries exists to iterate
	 * 
	 * @return true if next will return non-null
	 */
	public boolean hasNext() throws ParseException {
		// hasNext can consume input and throw ParseException, because it parses ahead to fill the
		// cache.
		if (index >= parsedObjects.size())
			parseNext();
		return index < parsedObjects.size();
	}

	/**
	 * The actual parser of input. The order of parsing is as follows:
	 * <ul>
	 * <li>Dividers</li>
	 * <li>Two char operators</li>
	 * <li>One char operators</li>
	 * <li>Doubles</li>
	 * <li>Function names</li>
	 * </ul>
	 * 
	 * @return The next token or null if none.
	 * @throws ParseException
	 *             If string can not be matched to an object
	 */
	private final Object parseNext() throws ParseException {
		Object o = null;
		while (Character.isWhitespace(i.current()))
			i.next();
		// At the end of the text nothing is cached, so repeated calls keep returning null.
		if (i.current() == 0)
			;
		else if (operatorSource.getDivider(i.current()) != null)
			o = operatorSource.getDivider(i.next());
		else {
			Operator op;
			// Two-character operators are tried first so they win over their one-character prefix.
			if ((op = operatorSource.getOperator(i.current(), i.peekNext())) != null) {
				o = op;
				i.next();
				i.next();
			} else if ((op = operatorSource.getOperator(i.current())) != null) {
				o = op;
				i.next();
			} else if (StringUtil.isNumber(i.current())
					|| i.current() == '.')
				o = parseDouble();
			else if (StringUtil.isEnglishLetter(i.current()))
				o = parseArgumentReferenceOrFunction();
			else
				throw new ParseException(i.getText(), i.getIndex());
		}
		// Null results are not cached, which is what makes hasNext return false.
		if (o != null)
			parsedObjects.add(o);
		return o;
	}

	/**
	 * Returns the function source used
	 * 
	 * @return The function source used
	 */
	public IFunctionSource getFunctionSource() {
		return functionSource;
	}

	/**
	 * Returns the inventory source used
	 * 
	 * @return The inventory source used
	 */
	public IInventorySource getInventorySource() {
		return inventorySource;
	}

	/**
	 * Returns the operator source used
	 * 
	 * @return The operator source used
	 */
	public IOperatorSource getOperatorSource() {
		return operatorSource;
	}

	/**
	 * Returns the index source used
	 * @return the index source used
	 */
	public IIndexSource getIndexSource() {
		return indexSource;
	}
}
