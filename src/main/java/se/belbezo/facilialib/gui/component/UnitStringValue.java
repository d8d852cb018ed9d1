/*
 * Gives a unit's display text, accepting an IUnit or a unit name as a String.
 */
package se.belbezo.facilialib.gui.component;

import org.jdesktop.swingx.renderer.StringValue;

import se.belbezo.facilialib.domain.common.IUnit;
import se.belbezo.facilialib.domain.common.UnitFactory;

public class UnitStringValue implements StringValue {

	public String getString(Object value) {
		if (value == null) {
			return " ";
		}
		IUnit unit = value instanceof String ? UnitFactory.getUnit(value.toString()) : (IUnit) value;
		// A null value and a name that UnitFactory cannot parse both show a single space.
		if (unit == null) {
			return " ";
		}
		// Names containing "." or "^" are rendered as HTML by UnitFactory; other names are shown
		// as they are.
		if(unit.getName().contains(".") || unit.getName().contains("^")) {
			return UnitFactory.createHTML(unit.getName());
		}else{
			return unit.getName();
		}
	}

}
