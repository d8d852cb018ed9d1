/*
 * Turns an ISymbol into its HTML text for SwingX renderers, and any other value into an empty
 * string.
 */
package se.belbezo.facilialib.gui.component;

import org.jdesktop.swingx.renderer.StringValue;

import se.belbezo.facilialib.domain.common.ISymbol;

public class SymbolStringValue implements StringValue {

	public String getString(Object o) {
		return o instanceof ISymbol ? ((ISymbol)o).toHTML(true) : "";
	}

}
