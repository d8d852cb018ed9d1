/*
 * A marker type with no instances, used only as a class value.
 */
package se.belbezo.facilialib.gui.component;

/**
 * The column class of table columns whose text is HTML.
 */
public final class HTMLText {
	private HTMLText() {
	}
}
