/*
 * Static text helpers that strip markup tags, look up Greek letters by name, format numbers, times
 * and byte sizes, and parse numbers, lists and bit strings. They also join values, clip text to a
 * pixel width and escape quotes. Two DecimalFormat fields are reconfigured on every format call.
 * parseDouble and parseLong share insertion-ordered caches that persist between calls and drop
 * their oldest half when they grow past a thousand entries. The bracketed list parsers go through
 * those cached parsers, and the time and memory formatters go through formatDecimal.
 */
package se.belbezo.facilialib.util;

import java.awt.FontMetrics;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.swing.JComponent;

import se.belbezo.facilialib.gui.component.Labels;

public class StringUtil {

	static Map<String, Character> greekLetters = new HashMap<String, Character>();
	/**
	 * Insertion order lets the parsers evict the oldest keys first by walking keySet from its
	 * start; the 100 is only the initial capacity.
	 */
	static HashMap<String, Double> doubleCache = new LinkedHashMap<String, Double>(100);
	static HashMap<String, Long> longCache = new LinkedHashMap<String, Long>(100);

	/**
	 * The lazy match stops at the first '>' and (.|\n) lets a tag span lines, so "a<b>c</b>" gives
	 * "ac"; a '<' with no later '>' stays.
	 */
	public static String removeTags(String text) {
		return text.replaceAll("<(.|\n)*?>", "");
	}

	public static boolean isEnglishLetter(char c) {
		return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z');
	}

	public static Character getGreekLetter(String letter) {
		return greekLetters.get(letter);
	}
	static {

		// Capitalized names give capital letters and lower-case names give small ones; Lamda is
		// kept as a second spelling of Lambda.
		greekLetters.put("Alpha", '\u0391');
		greekLetters.put("Beta", '\u0392');
		greekLetters.put("Gamma", '\u0393');
		greekLetters.put("Delta", '\u0394');
		greekLetters.put("Epsilon", '\u0395');
		greekLetters.put("Zeta", '\u0396');
		greekLetters.put("Eta", '\u0397');
		greekLetters.put("Theta", '\u0398');
		greekLetters.put("Iota", '\u0399');
		greekLetters.put("Kappa", '\u039a');
		greekLetters.put("Lambda", '\u039b');
		greekLetters.put("Lamda", '\u039b');
		greekLetters.put("Mu", '\u039c');
		greekLetters.put("Nu", '\u039d');
		greekLetters.put("Xi", '\u039e');
		greekLetters.put("Omicron", '\u039f');
		greekLetters.put("Pi", '\u03a0');
		greekLetters.put("Rho", '\u03a1');
		greekLetters.put("Sigma", '\u03a3');
		greekLetters.put("Tau", '\u03a4');
		greekLetters.put("Upsilon", '\u03a5');
		greekLetters.put("Phi", '\u03a6');
		greekLetters.put("Chi", '\u03a7');
		greekLetters.put("Psi", '\u03a8');
		greekLetters.put("Omega", '\u03a9');

		greekLetters.put("alpha", '\u03b1');
		greekLetters.put("beta", '\u03b2');
		greekLetters.put("gamma", '\u03b3');
		greekLetters.put("delta", '\u03b4');
		greekLetters.put("epsilon", '\u03b5');
		greekLetters.put("zeta", '\u03b6');
		greekLetters.put("eta", '\u03b7');
		greekLetters.put("theta", '\u03b8');
		greekLetters.put("iota", '\u03b9');
		greekLetters.put("kappa", '\u03ba');
		greekLetters.put("lambda", '\u03bb');
		greekLetters.put("lamda", '\u03bb');
		greekLetters.put("mu", '\u03bc');
		greekLetters.put("nu", '\u03bd');
		greekLetters.put("xi", '\u03be');
		greekLetters.put("omicron", '\u03bf');
		greekLetters.put("pi", '\u03c0');
		greekLetters.put("rho", '\u03c1');
		greekLetters.put("sigma", '\u03c3');
		greekLetters.put("tau", '\u03c4');
		greekLetters.put("upsilon", '\u03c5');
		greekLetters.put("phi", '\u03c6');
		greekLetters.put("chi", '\u03c7');
		greekLetters.put("psi", '\u03c8');
		greekLetters.put("omega", '\u03c9');

	}
	private static String lineSeparator;

	public static String getLineSeparator() {
		if (lineSeparator == null) {
			lineSeparator = System.getProperty("line.separator");
		}
		return lineSeparator;
	}

	public static String getFileSeparator() {
		return System.getProperty("file.separator");
	}

	public static boolean isEnglishAlphaNumericOrSpace(String s) {
		int n = s.length();
		for (int i = 0; i < n; i++) {
			char c = s.charAt(i);
			if (!isEnglishAlphaNumericOrSpace(c)) {
				return false;
			}
		}
		return true;
	}

	public static boolean isEnglishAlphaNumericOrSpace(char c) {
		return isEnglishLetter(c) || c == '_' || Character.isDigit(c) || c == ' ' || c == '-' || c == '+';
	}

	/**
	 * Order matters: turning \r\n into \n first stops it from becoming two breaks when lone \r is
	 * converted next. Only then is every \n replaced, so "a\r\nb\rc" ends up as three lines.
	 */
	public static String correctNewLines(String text) {
		// Make sure that the line separator is correct
		return text.replace("\r\n", "\n").replace("\r", "\n").replace("\n", getLineSeparator());
	}

	public static String fill(char c, int count) {
		char[] array = new char[count];
		Arrays.fill(array, c);
		return new String(array);
	}

	public static boolean isNumber(char c) {
		return c >= '0' && c <= '9';
	}

	/**
	 * Shared across calls, with both fraction limits set on each call, so formatScientific(12345,
	 * 2) gives 1.23E4 in an English locale whatever came before.
	 */
	static DecimalFormat scientificFormat = new DecimalFormat("0.E0");

	public static String formatScientific(double number, int fractionDigits) {
		scientificFormat.setMaximumFractionDigits(fractionDigits);
		scientificFormat.setMinimumFractionDigits(fractionDigits);
		return scientificFormat.format(number);
	}

	/**
	 * Pattern "0" has no grouping, so formatDecimal(10345.234234, 2) gives 10345.23 in an English
	 * locale, using the default half-even rounding.
	 */
	static DecimalFormat decimalFormat = new DecimalFormat("0");

	public static String formatDecimal(double number, int fractionDigits) {
		decimalFormat.setMaximumFractionDigits(fractionDigits);
		decimalFormat.setMinimumFractionDigits(fractionDigits);
		return decimalFormat.format(number);
	}

	/**
	 * Blank text gives null without touching the cache. Text that Double.parseDouble rejects
	 * leaves d null and caches null, so the next lookup looks like a miss and parses again.
	 */
	public static final Double parseDouble(String text) {
		if (isEmpty(text)) {
			return null;
		}
		Double d = doubleCache.get(text);
		if (d == null) {
			try {
				d = Double.parseDouble(text);
			} catch (NumberFormatException e) {
			}
			int n = doubleCache.size();
			// Drop the oldest entries when the cache grows too large
			if (n > 1000) {
				Iterator<String> it = doubleCache.keySet().iterator();
				for (int i = 0; i < 500; i++) {
					it.next();
					it.remove();
				}
			}
			doubleCache.put(text, d);
		}
		return d;
	}

	public static final Long parseLong(String text) {
		if (isEmpty(text)) {
			return null;
		}
		Long d = longCache.get(text);
		if (d == null) {
			try {
				// Long.parseLong does not trim, so " 5" caches and returns null, while parseDouble
				// accepts " 5".
				d = Long.parseLong(text);
			} catch (NumberFormatException e) {
			}
			int n = longCache.size();
			// Drop the oldest entries when the cache grows too large
			if (n > 1000) {
				Iterator<String> it = longCache.keySet().iterator();
				for (int i = 0; i < 500; i++) {
					it.next();
					it.remove();
				}
			}
			longCache.put(text, d);
		}
		return d;
	}

	public static int countOccurances(String value, char c) {
		int o = 0;
		int n = value.length();
		for (int i = 0; i < n; i++) {
			if (value.charAt(i) == c) {
				o++;
			}
		}
		return o;
	}

	public static String createString(char c, int n) {
		StringBuilder buffer = new StringBuilder(n);
		for (int i = 0; i < n; i++) {
			buffer.append(c);
		}
		return buffer.toString();
	}

	/**
	 * Joins with a bare comma, so {1.0, 2.5} gives "1.0,2.5"; null and empty arrays both give an
	 * empty string.
	 */
	public static String toString(double[] values) {
		if (values == null || values.length == 0) {
			return "";
		}
		StringBuilder b = new StringBuilder();
		b.append(values[0]);
		for (int i = 1; i < values.length; i++) {
			b.append(",").append(values[i]);
		}
		return b.toString();
	}

	public static String toString(int[] values) {
		if (values == null || values.length == 0) {
			return "";
		}
		StringBuilder b = new StringBuilder();
		b.append(values[0]);
		for (int i = 1; i < values.length; i++) {
			b.append(",").append(values[i]);
		}
		return b.toString();
	}

	/**
	 * Null elements print as "null" here, while the Collection overload prints them as empty text.
	 */
	public static String toString(Object[] values) {
		if (values == null || values.length == 0) {
			return "";
		}
		StringBuilder b = new StringBuilder();
		b.append(values[0]);
		for (int i = 1; i < values.length; i++) {
			b.append(",").append(values[i]);
		}
		return b.toString();
	}

	public static String toString(Collection<?> collection) {
		return toString(collection, true);
	}

	/**
	 * The separator is a comma plus a space, placed only between items. Nulls become empty text,
	 * so [a, null, b] gives "a, , b"; with insertCommas false the items are simply concatenated.
	 */
	public static String toString(Collection<?> collection, boolean insertCommas) {
		if (collection == null || collection.size() == 0) {
			return "";
		}
		StringBuilder builder = new StringBuilder();
		Iterator<?> i = collection.iterator();
		while (i.hasNext()) {
			Object next = i.next();
			builder.append(toString(next));
			if (insertCommas) {
				if (i.hasNext()) {
					builder.append(", ");
				}
			}
		}
		return builder.toString();
	}

	public static String toString(Object next) {
		return next != null ? next.toString() : "";
	}

	/**
	 * Any run of spaces and commas separates tokens, so "1, 2,3" gives {1.0, 2.0, 3.0}. Parsing
	 * bypasses the cache, and a bad token throws NumberFormatException.
	 */
	public static double[] parseDoubleArray(String s) {
		if (s == null) {
			return null;
		}
		StringTokenizer tokenizer = new StringTokenizer(s, " ,");
		double[] values = new double[tokenizer.countTokens()];
		int i = 0;
		while (tokenizer.hasMoreTokens()) {
			values[i++] = Double.parseDouble(tokenizer.nextToken());
		}
		return values;
	}

	// The first character of the string is the highest bit
	public static BitSet parseBitSet(String s) {
		// Any character other than '1' clears its bit; "110" sets bits 2 and 1 and clears bit 0.
		int nBits = s.length();
		BitSet set = new BitSet(nBits);
		for (int i = 0; i < nBits; i++) {
			set.set(nBits - 1 - i, s.charAt(i) == '1');
		}
		return set;
	}

	public static String toString(BitSet set) {
		// Uses size(), the allocated bit count, not length(), so output is padded with leading
		// zeros: parsing "110" and printing it gives 64 characters ending in 110.
		StringBuilder builder = new StringBuilder(set.size());
		int n = set.size();
		for (int i = 0; i < n; i++) {
			builder.append(set.get(n - 1 - i) ? '1' : '0');
		}
		return builder.toString();
	}

	public static String[] toStringArray(Object... col) {
		return toStringArray(Arrays.asList(col));
	}

	public static String[] toStringArray(Collection col) {
		String[] array = new String[col.size()];
		int index = 0;
		for (Object o : col) {
			array[index++] = o.toString();
		}
		return array;
	}

	/**
	 * Blank means the toString text is empty or holds only characters that String.trim strips, so
	 * "  " counts as empty.
	 */
	public static boolean isEmpty(Object o) {
		if (o == null) {
			return true;
		}
		String s = o.toString();
		if (s.length() == 0) {
			return true;
		}
		return s.trim().length() == 0;
	}

	/**
	 * Gets the stack trace from a Throwable as a String.
	 * 
	 * @param e
	 *            the Throwable to be examined
	 * @return the stack trace elements, one per line
	 */
	public static String getStackTrace(Throwable e) {
		// Lines end with \n, not the system line separator, and the throwable's message and causes
		// are not included.
		StringBuilder buffer = new StringBuilder();
		StackTraceElement[] t = e.getStackTrace();
		for (StackTraceElement element : t) {
			buffer.append(element.toString()).append("\n");
		}
		return buffer.toString();
	}

	public static void main(String[] args) {
		System.out.println(formatDecimal(10345.234234, 2));
		System.out.println(formatDecimal(10345.234234, 4));
	}

	public static List<String> parseList(String columns) {
		// One pair of brackets is stripped only when both are present, and each comma starts a new
		// trimmed item. So "[a, b,,c]" gives a, b, empty, c, "[]" gives an empty immutable list,
		// and "[ ]" gives one empty item.
		if (columns.length() >= 2 && columns.charAt(0) == '[' && columns.charAt(columns.length() - 1) == ']') {
			columns = columns.substring(1, columns.length() - 1);
		}
		if (columns.length() == 0) {
			return Collections.emptyList();
		}
		List<String> items = new ArrayList<String>();
		int cursor = 0;
		int nextComma;
		do {
			nextComma = columns.indexOf(',', cursor);
			if (nextComma == -1) {
				items.add(columns.substring(cursor, columns.length()).trim());
			} else {
				items.add(columns.substring(cursor, nextComma).trim());
				cursor = nextComma + 1;
			}
		} while (nextComma != -1);
		return items;
	}

	public static String[] parseArray(String indices) {
		if (indices == null) {
			return null;
		}
		// Empty text gives the shared empty array from ArrayUtil instead of going through
		// parseList.
		if (indices.length() == 0) {
			return ArrayUtil.EMPTY_STRING_ARRAY;
		}
		List<String> list = parseList(indices);
		return list.toArray(new String[list.size()]);
	}

	public static List<Double> parseDoubleList(String columns) {
		List<Double> items = new ArrayList<Double>();
		// Expects List.toString layout: brackets, with exactly one character skipped after each
		// comma. "[1.5, 2]" gives 1.5 and 2.0, but "[1.5,2]" skips the 2 and gives 1.5 and null;
		// text without brackets gives an empty list.
		if (columns.length() > 2 && columns.charAt(0) == '[' && columns.charAt(columns.length() - 1) == ']') {
			int cursor = 1;
			int nextComma;
			do {
				nextComma = columns.indexOf(',', cursor);
				if (nextComma == -1) {
					items.add(parseDouble(columns.substring(cursor, columns.length() - 1)));
				} else {
					items.add(parseDouble(columns.substring(cursor, nextComma)));
					cursor = nextComma + 2;
				}
			} while (nextComma != -1);
		}
		return items;
	}

	public static List<Long> parseLongList(String columns) {
		List<Long> items = new ArrayList<Long>();
		if (columns.length() > 2 && columns.charAt(0) == '[' && columns.charAt(columns.length() - 1) == ']') {
			int cursor = 1;
			int nextComma;
			do {
				nextComma = columns.indexOf(',', cursor);
				if (nextComma == -1) {
					items.add(parseLong(columns.substring(cursor, columns.length() - 1)));
				} else {
					items.add(parseLong(columns.substring(cursor, nextComma)));
					cursor = nextComma + 2;
				}
			} while (nextComma != -1);
		}
		return items;
	}

	public static String getFormattedTime(long timeStamp) {
		return DateFormat.getTimeInstance().format(new Date(timeStamp));
	}

	public static String getFormattedTimeShort(long elapsedTime) {
		// Thresholds by example: 999 gives "999 ms", 1500 gives "1.5s", 90000 gives "1.5m" and
		// 5400000 gives "1.5h". Negative input falls into the millisecond branch.
		if (elapsedTime < 1000) {
			return elapsedTime + " ms";
		} else if (elapsedTime < 60 * 1000) {
			return formatDecimal(elapsedTime / 1000.0, 1) + "s";
		} else if (elapsedTime < 60 * 60 * 1000) {
			return formatDecimal(elapsedTime / (1000.0 * 60), 1) + "m";
		} else {
			return formatDecimal(elapsedTime / (1000.0 * 60 * 60), 1) + "h";
		}
	}

	public static String getFormattedMemoryShort(long elapsedTime) {
		// Math.abs lets negative values scale too: 1536 gives 1.5 with Labels.KILOBYTE, and -1536
		// gives -1.5 with the same label.
		if (Math.abs(elapsedTime) < 1024) {
			return elapsedTime + " " + Labels.BYTE;
		} else if (Math.abs(elapsedTime) < 1024 * 1024) {
			return formatDecimal(elapsedTime / (1024.0), 1) + " " + Labels.KILOBYTE;
		} else if (Math.abs(elapsedTime) < 1024 * 1024 * 1024) {
			return formatDecimal(elapsedTime / (1024.0 * 1024), 1) + " " + Labels.MEGABYTE;
		} else {
			return formatDecimal(elapsedTime / (1024.0 * 1024 * 1024), 1) + " " + Labels.GIGABYTE;
		}
	}

	public static String clipString(JComponent component, FontMetrics fm, String string, int availTextWidth) {
		// The ellipsis is always appended, even when the whole string fits. Width starts at the
		// ellipsis and grows per character until it passes the limit. With a 9-pixel ellipsis, a
		// limit of 30 and 7-pixel characters, totals run 16, 23, 30, 37, so three characters are
		// kept.
		String clipString = "...";
		int width = fm.stringWidth(clipString);

		int nChars = 0;
		int max = string.length();
		for (; nChars < max; nChars++) {
			width += fm.charWidth(string.charAt(nChars));
			if (width > availTextWidth) {
				break;
			}
		}
		string = string.substring(0, nChars) + clipString;
		return string;
	}

	public static String clipStringReversed(JComponent component, FontMetrics fm, String string, int availTextWidth) {
		// Keeps the tail instead: cursor stops on the first character from the end that does not
		// fit, or at -1, and substring(cursor + 1) keeps those that fit.
		if (string == null || string.length() == 0) {
			return string;
		}
		String clipString = "...";
		int width = fm.stringWidth(clipString);

		int cursor = string.length() - 1;
		for (; cursor >= 0; cursor--) {
			width += fm.charWidth(string.charAt(cursor));
			if (width > availTextWidth) {
				break;
			}
		}
		string = clipString + string.substring(cursor + 1);
		return string;
	}

	public static String removeWhitespace(String dist) {
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < dist.length(); i++) {
			char c = dist.charAt(i);
			if (!Character.isWhitespace(c)) {
				builder.append(c);
			}
		}
		return builder.toString();
	}

	public static String[] split(char c, String lastChars) {
		// No regex is used, and empty pieces are kept at both ends: split(',', "a,,b,") gives a,
		// empty, b, empty. A first pass sizes the array as separators plus one.
		if (lastChars.length() == 0) {
			return new String[0];
		}
		int count = 1;
		for (int i = 0; i < lastChars.length(); i++) {
			if (lastChars.charAt(i) == c) {
				count++;
			}
		}
		String[] split = new String[count];
		StringBuilder buffer = new StringBuilder();
		count = 0;
		for (int i = 0; i < lastChars.length(); i++) {
			char ch = lastChars.charAt(i);
			if (ch == c) {
				split[count++] = buffer.toString();
				buffer = new StringBuilder();
			} else {
				buffer.append(ch);
			}
		}
		split[count++] = buffer.toString();
		return split;
	}

	public static int[] parseIntegerList(String s) {
		StringTokenizer tokenizer = new StringTokenizer(s, " ,");
		int[] values = new int[tokenizer.countTokens()];
		int i = 0;
		while (tokenizer.hasMoreTokens()) {
			values[i++] = Integer.parseInt(tokenizer.nextToken());
		}
		return values;
	}

	/**
	 * Takes the text after the first from up to the next to, or to the end when to is null or
	 * absent. substring("a?x=1&y=2", "x=", "&") gives "1", and a missing from gives null.
	 */
	public static String substring(String url, String from, String to) {
		int start, end;
		start = url.indexOf(from);
		if (start != -1) {
			start += from.length();
			end = -1;
			if (to != null) {
				end = url.indexOf(to, start);
			}
			if (end == -1) {
				end = url.length();
			}
			return url.substring(start, end);
		}
		return null;
	}

	public static String trim(String comment) {
		if (comment != null) {
			comment = comment.trim();
			if (comment.length() > 0) {
				return comment;
			}
		}
		return null;
	}

	/**
	 * Unlike trim, keeps the original untrimmed text when it is not blank.
	 */
	public static String getNullIfEmpty(String text) {
		if (StringUtil.isEmpty(text)) {
			return null;
		}
		return text;
	}

	public static boolean isToStringOverridden(Object o) {
		// getMethod finds the public toString along the class chain, and its declaring class is
		// Object only when no class overrides it. Reflection errors are printed and give false.
		try {
			Class<?> declaringClass = o.getClass().getMethod("toString").getDeclaringClass();
			return (declaringClass != Object.class);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		return false;
	}

	public static final String escapeQuotes(String text) {
		// Escapes double quote, tab, newline, carriage return and backslash as two-character
		// backslash sequences and copies everything else, so a"b\ becomes a\"b\\.
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '\"') {
				builder.append("\\\"");
			} else if (c == '\t') {
				builder.append("\\t");
			} else if (c == '\n') {
				builder.append("\\n");
			} else if (c == '\r') {
				builder.append("\\r");
			} else if (c == '\\') {
				builder.append("\\\\");
			} else {
				builder.append(c);
			}
		}
		return builder.toString();
	}
}
