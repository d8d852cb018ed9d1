/*
 * A SAX handler base that collects the text seen since the most recent start tag and turns it into
 * typed values. Subclasses call the getLast* readers from their end-tag callbacks, before the next
 * start tag clears the buffer. Empty text gives null. Most unparsable text is logged and also
 * gives null.
 */
package se.belbezo.facilialib.io.readers;

import java.awt.Color;
import java.util.Date;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import se.belbezo.facilialib.domain.common.IUnit;
import se.belbezo.facilialib.domain.common.UnitFactory;
import se.belbezo.facilialib.domain.valuecontainer.IIndexList;
import se.belbezo.facilialib.resources.Resources;
import se.belbezo.facilialib.util.ArrayUtil;
import se.belbezo.facilialib.util.StringUtil;

public class BasicXMLHandler<T> extends DefaultHandler implements IXMLHandler<T> {

	private final StringBuilder lastChars = new StringBuilder();

	@Override
	public void init(T model) {
		// The model is ignored here; init only empties the text buffer so nothing from a previous
		// use carries over.
		lastChars.delete(0, lastChars.length());
	}

	@Override
	public void startElement(String uri, String localName, String name, Attributes attributes) throws SAXException {
		clearLastChars();
	}

	@Override
	public final void characters(char[] buf, int offset, int len) throws SAXException {
		// SAX may split one text node across several calls, so the text is appended. A start tag
		// clears it, so it holds the text since the last start tag.
		lastChars.append(buf, offset, len);
	}

	public final void clearLastChars() {
		lastChars.delete(0, lastChars.length());
	}

	public final String getLastChars() {
		return lastChars.toString().trim();
	}

	public final Boolean getLastBoolean() {
		try {
			final String last = getLastChars();
			if (StringUtil.isEmpty(last)) {
				return null;
			}
			// Boolean.valueOf yields true only for "true" in any letter case; any other non-empty
			// text yields false, not null.
			return Boolean.valueOf(last);
		} catch (final Exception e) {
			Resources.log("Failed to parse boolean", e);
			return null;
		}
	}

	public final IUnit getLastUnit() {
		// The test uses the untrimmed buffer, so text made only of whitespace still reaches
		// UnitFactory as an empty string.
		if (lastChars.length() > 0) {
			return UnitFactory.getUnit(getLastChars());
		} else {
			return null;
		}
	}

	public final Integer getLastInteger() {
		try {
			final String last = getLastChars();
			if (StringUtil.isEmpty(last)) {
				return null;
			}
			return Integer.valueOf(last);
		} catch (final Exception e) {
			Resources.log("Failed to parse integer", e);
			return null;
		}
	}

	/**
	 * The method's own type parameter T hides the class's T; it is the enum type. An empty or
	 * unknown name makes Enum.valueOf throw, which is logged and returns null.
	 */
	public <T extends Enum<T>> T getLastEnum(Class<T> enumClass) {
		final String last = getLastChars();
		try {
			if (last != null) {
				return Enum.valueOf(enumClass, last);
			}
		} catch (final Exception e) {
			Resources.log("Failed to parse enum", e);
			return null;
		}
		return null;
	}

	public final Double getLastDouble() {
		return StringUtil.parseDouble(getLastChars());
	}

	public final Long getLastLong() {
		try {
			final String last = getLastChars();
			if (StringUtil.isEmpty(last)) {
				return null;
			}
			return Long.valueOf(last);
		} catch (final Exception e) {
			Resources.log("Failed to parse long", e);
			return null;
		}
	}

	/**
	 * The text is read as milliseconds since the epoch. Any failure, including empty text, is
	 * logged and returns null.
	 */
	public final Date getLastDate() {
		try {
			return new Date(getLastLong().longValue());
		} catch (final Exception e) {
			Resources.log("Failed to parse date", e);
			return null;
		}
	}

	/**
	 * Maps a comma-separated name list to index objects, one per name. With a single index list
	 * the whole value is looked up as one name, commas included.
	 */
	public final Object[] getIndices(IIndexList<?>[] indexLists, String value) {
		if (value == null || value.length() == 0) {
			return ArrayUtil.EMPTY_OBJECT_ARRAY;
		}
		if (indexLists.length == 1) {

			final Object index = indexLists[0].getByName(value);
			return index != null ? new Object[] { index } : ArrayUtil.EMPTY_OBJECT_ARRAY;
		} else {
			// Each name takes the index lists in order and moves past lists that do not know it.
			// For example, with "a,b" and lists L0..L2, if L0 knows "a" then "b" is tried in L1
			// and then L2. If the lists run out first, an empty array is returned.
			final int nIndices = StringUtil.countOccurances(value, ',') + 1;
			final String[] names = new String[nIndices];
			int cursor = 0;
			for (int i = 0; i < nIndices - 1; i++) {
				final int next = value.indexOf(',', cursor);
				names[i] = value.substring(cursor, next);
				cursor = next + 1;
			}
			names[nIndices - 1] = value.substring(cursor);

			final Object[] indices = new Object[names.length];
			if (indices.length > indexLists.length) {
				System.err.println("Index error");
				return new Object[0];
			}
			int dim = 0;
			for (int i = 0; i < indices.length; i++) {
				while (indices[i] == null) {
					if (dim >= indexLists.length) {
						return ArrayUtil.EMPTY_OBJECT_ARRAY;
					}
					indices[i] = indexLists[dim].getByName(names[i]);
					dim++;
				}

			}
			return indices;
		}
	}

	/**
	 * Converts text to String, Boolean, Double, Integer, Color (an integer packed RGB value) or
	 * any enum. Parse errors print a stack trace and return null, as do unsupported classes.
	 */
	public Object valueOf(Class clazz, String lastChars) {
		try {
			if (clazz == String.class) {
				return lastChars;
			} else if (clazz == Boolean.class) {
				return Boolean.valueOf(lastChars);
			} else if (clazz == Double.class) {
				return Double.parseDouble(lastChars);
			} else if (clazz == Integer.class) {
				return Integer.parseInt(lastChars);
			} else if (clazz == Color.class) {
				return new Color(Integer.parseInt(lastChars));
			} else if (clazz.isEnum()) {
				return Enum.valueOf(clazz, lastChars);
			} else {
				return null;
			}
		} catch (final Exception e) {
			e.printStackTrace();
			return null;
		}

	}
}
