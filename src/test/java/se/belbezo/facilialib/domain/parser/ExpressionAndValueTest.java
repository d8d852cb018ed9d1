/*
 * Tests the expression tokenizer, number range validators, value tables keyed by index lists,
 * time-point parsing and conversion, and the modes and statistics of the validation manager. The
 * tokens helper runs ValueIterator with the default sources for operators, functions, inventories,
 * indices and arguments, and collects every token in order. ValidationManager is a shared
 * singleton, so each test that uses it installs a fresh ValidatorFactory first. The first of those
 * tests leaves the mode at ALL for the tests after it.
 */
package se.belbezo.facilialib.domain.parser;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import se.belbezo.facilialib.domain.Value;
import se.belbezo.facilialib.domain.common.UnitFactory;
import se.belbezo.facilialib.domain.time.ETimePointMode;
import se.belbezo.facilialib.domain.time.TimePointValue;
import se.belbezo.facilialib.domain.time.TimeUtil;
import se.belbezo.facilialib.domain.validation.AbstractValidator;
import se.belbezo.facilialib.domain.validation.EValidationMode;
import se.belbezo.facilialib.domain.validation.NumberValidator;
import se.belbezo.facilialib.domain.validation.Severity;
import se.belbezo.facilialib.domain.validation.ValidationManager;
import se.belbezo.facilialib.domain.validation.ValidationResult;
import se.belbezo.facilialib.domain.validation.ValidatorFactory;
import se.belbezo.facilialib.domain.valuecontainer.DefaultIndexList;
import se.belbezo.facilialib.domain.valuecontainer.DefaultValueContainer;
import se.belbezo.facilialib.domain.valuecontainer.IIndexList;
import se.belbezo.facilialib.domain.valuecontainer.JoinedValueContainer;
import se.belbezo.facilialib.domain.valuecontainer.SymmetricValueContainer;

class ExpressionAndValueTest {
	private static List<Object> tokens(String text) throws ParseException {
		ValueIterator iterator = new ValueIterator(text, new OperatorSource(), new DefaultFunctionSource(),
				new DefaultInventorySource(), new DefaultIndexSource(), new DefaultArgumentSource());
		List<Object> tokens = new ArrayList<>();
		while (iterator.hasNext())
			tokens.add(iterator.next());
		return tokens;
	}

	@Test
	void tokenizerReadsNumbersOperatorsNamesAndReferences() throws Exception {
		// Numbers come out as doubles, with .5 read as 0.5 and 2.5e-3 as 0.0025; operators come
		// back as the OperatorSource constants, <= as LTE.
		List<Object> t = tokens("1+.5*2.5e-3 <= f(x[i][j], y)");
		assertEquals(List.of(1.0, OperatorSource.PLUS, 0.5, OperatorSource.MULT, 0.0025, OperatorSource.LTE),
				t.subList(0, 6));
		// The function source does not know f, so it becomes an UnidentifiedFunction token,
		// followed by a separate "(" token.
		assertInstanceOf(UnidentifiedFunction.class, t.get(6));
		assertEquals("(", t.get(7));
		// x[i][j] comes back as a single InventoryReference token holding two indices, each an
		// UnidentifiedIndex known by name; y sits at position 10, between the comma and the
		// closing parenthesis.
		InventoryReference x = (InventoryReference) t.get(8);
		assertEquals("x", x.getInventory().getName());
		assertEquals(2, x.getNumberOfIndices());
		assertEquals("j", ((UnidentifiedIndex) x.getIndex(1)).getName());
		assertEquals(",", t.get(9));
		assertEquals(")", t.get(11));

		List<Object> arithmetic = new ArrayList<>();
		// The one-argument constructor still splits 1+2*x^2 into seven tokens: 1, +, 2, *, x, ^
		// and 2.
		ValueIterator plain = new ValueIterator("1+2*x^2");
		while (plain.hasNext())
			arithmetic.add(plain.next());
		assertEquals(7, arithmetic.size());
		assertEquals("^", arithmetic.get(5).toString());

		// An unclosed bracket, an unknown character such as # and the letter a-umlaut each raise
		// ParseException.
		ParseException missing = assertThrows(ParseException.class, () -> tokens("x[i"));
		assertTrue(missing.getMessage().contains("Missing closing bracket"), missing.getMessage());
		assertThrows(ParseException.class, () -> tokens("1 # 2"));
		assertThrows(ParseException.class, () -> tokens("x + \u00e4"));
	}

	@Test
	void numberValidatorChecksEachBound() {
		// The range reads as two bounds on this, 0 inclusive and 100 exclusive, and each bound
		// that fails adds its own error message.
		NumberValidator validator = new NumberValidator("0 <= this < 100");
		assertTrue(validator.validate(5.0).isEmpty());
		// 100 breaks only the upper bound, so there is exactly one message, and its severity is
		// ERROR.
		ValidationResult high = validator.validate(100.0);
		assertEquals(1, high.size());
		assertEquals(Severity.ERROR, high.getSeverity());
		// The message shows the bound as 0.0, so the bound is kept as a double.
		assertEquals("The value must be greater than or equal to 0.0",
				validator.validate(-1.0).getMessages().get(0).formattedText());
		// A comparison that does not mention this fails in the constructor, with a message that
		// quotes the text.
		IllegalArgumentException bad = assertThrows(IllegalArgumentException.class,
				() -> new NumberValidator("0 <= 5"));
		assertTrue(bad.getMessage().startsWith("Could not parse the range '0 <= 5'"), bad.getMessage());
	}

	@Test
	void valueTablesFollowTheirIndexLists() {
		DefaultIndexList rows = new DefaultIndexList("rows", "a", "b");
		DefaultIndexList cols = new DefaultIndexList("cols", "x", "y");
		// Keys are given in index-list order, row first and then column.
		DefaultValueContainer<Double, IIndexList<?>> table = new DefaultValueContainer<>(true, rows, cols);
		table.put(1.0, "a", "x");
		table.put(2.0, "b", "y");
		assertEquals(2.0, table.get("b", "y"));
		// Renaming row a to c carries its cell along: 1.0 is now found under c, and a finds
		// nothing.
		rows.set(0, "c");
		assertEquals(1.0, table.get("c", "x"));
		assertNull(table.get("a", "x"));
		// Removing column y drops the value stored under it, so b, y now gives null.
		cols.remove("y");
		assertNull(table.get("b", "y"));

		// Both axes share the rows list, so get(c, b) reaches the cell put as b, c; the diagonal
		// b, b was never put and gives null rather than the default, while get with no keys gives
		// the default 0.0.
		SymmetricValueContainer<Double, IIndexList<?>> symmetric = new SymmetricValueContainer<>(rows, rows);
		symmetric.setDefaultValue(0.0);
		symmetric.put(3.0, "b", "c");
		assertEquals(3.0, symmetric.get("c", "b"));
		assertNull(symmetric.get("b", "b"));
		assertEquals(0.0, symmetric.get());

		// The joined container answers each key pair from the part that holds it: c, x from the
		// table and c, b from the symmetric container.
		JoinedValueContainer<Double, IIndexList<?>> joined = new JoinedValueContainer<>(table, symmetric);
		assertEquals(1.0, joined.get("c", "x"));
		assertEquals(3.0, joined.get("c", "b"));

		// Lists that a table no longer uses stop reaching it.
		DefaultIndexList newRows = new DefaultIndexList("rows", "m");
		// After the table moves to newRows, renaming rows[0] from c to d no longer touches the
		// table, but it still reaches the symmetric container, which keeps using rows, so b, d
		// gives 3.0.
		table.setIndexLists(newRows, cols);
		table.put(4.0, "m", "x");
		rows.set(0, "d");
		assertEquals(4.0, table.get("m", "x"));
		assertEquals(3.0, symmetric.get("b", "d"));
	}

	@Test
	void timePointsParseFormatAndConvert() throws Exception {
		// DATE mode reads year-month-day text and writes it back unchanged.
		TimePointValue date = TimePointValue.parse(ETimePointMode.DATE, "2000-01-03");
		assertEquals("2000-01-03", date.toString(ETimePointMode.DATE));
		// 61 equals 31 + 29 + 1, the 1-based day number of March 1 in a year with a 29-day
		// February.
		assertEquals(61L, TimePointValue.parse(ETimePointMode.DAY_OF_YEAR, "03-01").getValue());
		// Text out of range gives null rather than an exception: day 32, month 13 and February 30
		// are all refused.
		assertNull(TimePointValue.parse(ETimePointMode.DAY_OF_MONTH, "32"));
		assertNull(TimePointValue.parse(ETimePointMode.DATE, "2021-13-45"));
		assertNull(TimePointValue.parse(ETimePointMode.DATE, "2021-02-30"));
		// Two days of 86400 s after the start convert to 2.0 in days, and 1.0 hour converts back
		// to the start plus 3600 s.
		long start = TimeUtil.seconds(2000, 1, 1);
		assertEquals(2.0, TimeUtil.convertSecondsToTime(start + 2 * 86400, 0.0, start, UnitFactory.DAY()), 1e-9);
		assertEquals(start + 3600, (long) TimeUtil.convertTimeToSeconds(1.0, 0.0, start, UnitFactory.HOUR()));
	}

	@Test
	void validationManagerUsesRegisteredValidatorsPerMode() {
		ValidationManager manager = ValidationManager.getInstance();
		ValidatorFactory factory = new ValidatorFactory();
		// The validator flags an empty unparsed string, which the Value built from "" has.
		factory.register(Value.class, new AbstractValidator() {
			public ValidationResult validate() {
				ValidationResult result = new ValidationResult();
				if (((Value) getTarget()).getUnparsedString().isEmpty())
					addError(result, "empty");
				return result;
			}
		});
		manager.setValidatorFactory(factory);
		Value value = new Value("");
		// Under ALL the registered validator runs and reports ERROR; under NONE the manager
		// returns the shared EMPTY result, and the mode is set back to ALL afterwards.
		manager.setValidationMode(EValidationMode.ALL);
		assertEquals(Severity.ERROR, manager.validate(value, null).getSeverity());
		manager.setValidationMode(EValidationMode.NONE);
		assertSame(ValidationResult.EMPTY, manager.validate(value, null));
		manager.setValidationMode(EValidationMode.ALL);
		// EMPTY is handed out to every caller under NONE, so it must still hold no messages.
		assertArrayEquals(new Object[0], ValidationResult.EMPTY.getMessages().toArray());
	}

	@Test
	void validationStatsListEveryClassOfTheSameCount() {
		ValidationManager manager = ValidationManager.getInstance();
		ValidatorFactory factory = new ValidatorFactory();
		factory.register(Value.class, new AbstractValidator() {
			public ValidationResult validate() {
				return new ValidationResult();
			}
		});
		manager.setValidatorFactory(factory);
		// Each value is an instance of its own anonymous subclass, so the statistics list two
		// separate class names.
		Value first = new Value("1") {
		};
		Value second = new Value("2") {
		};
		// Three validations of each value make both of their lines read "3:" followed by the class
		// name.
		for (int i = 0; i < 3; i++) {
			manager.validate(first, null);
			manager.validate(second, null);
		}
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			manager.printStats();
		} finally {
			System.setOut(out);
		}
		List<String> lines = List.of(printed.toString().split("\\R"));
		assertTrue(lines.contains("3:" + first.getClass().getName()), lines.toString());
		assertTrue(lines.contains("3:" + second.getClass().getName()), lines.toString());
		// The lines between the first and the last are "count:class" entries, and the last line
		// must be their sum followed by ": Total"; with only these two classes it would read "6:
		// Total".
		int sum = lines.subList(1, lines.size() - 1).stream().mapToInt(l -> Integer.parseInt(l.split(":")[0])).sum();
		assertEquals(sum + ": Total", lines.get(lines.size() - 1));
	}
}
