/*
 * Holds the texts of a symbol at five positions, the centre and four corners, and renders them as
 * HTML.
 */
package se.belbezo.facilialib.domain.common;

/**
 * A symbol: a center text with optional texts at its four corners.
 */
public interface ISymbol {
	enum ELocation {
		UPPER_LEFT, UPPER_RIGHT, CENTER, LOWER_LEFT, LOWER_RIGHT
	}

	String get(ELocation location);

	void set(ELocation location, String text);

	ELocation[] getLocations();

	/**
	 * @param surroundWithHtmlTag whether the HTML is wrapped in html tags
	 */
	String toHTML(boolean surroundWithHtmlTag);
}
