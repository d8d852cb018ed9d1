/*
 * Keeps a registry of units keyed by name behind a replaceable singleton, preloaded with time and
 * radiation units that carry conversion multipliers plus many units that carry only a name.
 * Lookups first normalise a name through an alias table, both as a whole and for each letter
 * segment of a compound name, then return the registered unit or create and register a plain one.
 * Static helpers convert values through each unit's multiplier to and from the standard unit, and
 * render unit names as HTML with superscripted exponents and subscripted qualifiers.
 */
package se.belbezo.facilialib.domain.common;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import se.belbezo.facilialib.util.StringUtil;
import se.belbezo.math.common.EcoMath;

/**
 * A factory class for creating IUnit objects. <br>
 * Create units by calling the static method {@link UnitFactory#getUnit(String)}, which has 
 * a variety of special cases that may be handy, e.g. <br>
 * <code>IUnit unit = UnitFactory.getUnit("m^2")</code> <br>
 * or <br>
 * <code>IUnit unit = UnitFactory.getUnit("km^3")</code> <br>
 * The factory maintains a singleton instance than can be accessed if special treatment is required. 
 */
public class UnitFactory {
	
	/**
	 * Created by getInstance on first use or replaced by installFactory; every static lookup goes
	 * through it.
	 */
	private static UnitFactory instance;
	
	public static IUnit SECOND() { return getUnit("s"); }

	public static IUnit MINUTE() { return getUnit("min"); }

	public static IUnit HOUR() { return getUnit("h"); }

	public static IUnit DAY() { return getUnit("d"); }

	public static IUnit WEEK() { return getUnit("week"); }

	public static IUnit MONTH() { return getUnit("month"); }
	
	public static IUnit YEAR() { return getUnit("year"); }
	
	public static IUnit MOLE() { return getUnit("mole"); }
	
	public static IUnit BQ() { return getUnit("Bq"); }
	
	public static IUnit UNITLESS() { return getUnit("unitless"); }

	/**
	 * Uses the class lock, as getUnit and installFactory do, so the instance cannot be swapped in
	 * the middle of a getUnit call.
	 */
	public static synchronized UnitFactory getInstance() {
		if (instance == null) {
			instance = new UnitFactory();
		}
		return instance;
	}

	public static synchronized void installFactory(UnitFactory factory) {
		instance = factory;
	}
	
	public static synchronized IUnit getUnit(String unitName) {
		if (StringUtil.isEmpty(unitName)) {
			// No unit name
			return null;
		}
		// Normalising first lets, for example, "days^-1" and "d^-1" resolve to the same cached
		// unit.
		unitName = getInstance().unalias(unitName);
		IUnit unit = getInstance().units.get(unitName);
		if (unit == null) { 
			// Unknown names are registered on the spot, so later lookups return the same object.
			unit = getInstance().createUnit(unitName);
			getInstance().addUnit(unit);
		}
		return unit;
	}
	
	public synchronized String unalias(String unitName) {
		// A whole-name alias wins at once, e.g. "Years" returns "year" without parsing.
		String unit = aliases.get(unitName);
		if (unit != null) {
			return unit;
		}
		int c = 0;
		int i = 0;
		StringBuilder buffer = new StringBuilder();
		// Each pass takes one run of letters as a base unit and replaces it if aliased, then
		// copies an optional '.' subscript and every following non-letter unchanged. Example
		// "Bq/Years": "Bq" is kept, "/" is copied, "Years" becomes "year", giving "Bq/year".
		while (true) {
			// Basic unit
			while (i < unitName.length() && StringUtil.isEnglishLetter(unitName.charAt(i))) {
				++i;
			}
			unit = unitName.substring(c, i);
			if (aliases.containsKey(unit)) {
				buffer.append(aliases.get(unit));
			} else {
				buffer.append(unit);
			}
			if (i < unitName.length()) {
				// Sub-scripts and then exponents
				if (unitName.charAt(i) == '.') {
					buffer.append('.');
					++i;
					while (i < unitName.length() && StringUtil.isEnglishLetter(unitName.charAt(i))) {
						buffer.append(unitName.charAt(i));
						++i;
					}
				}
				while (i < unitName.length() && !StringUtil.isEnglishLetter(unitName.charAt(i))) {
					buffer.append(unitName.charAt(i));
					++i;
				}
			}
			c = i;
			if (c >= unitName.length()) {
				return buffer.toString();
			}
		}
	}
	
	public synchronized boolean containsUnit(String unitName) {
		return units.containsKey(unitName);
	}
	
	private final Map<String, IUnit> units = new HashMap<String, IUnit>();
	/**
	 * Maps other spellings to registered unit names.
	 */
	private final Map<String, String> aliases = new HashMap<String, String>();
	
	private IUnit createUnit(String unitName) {
		// An unknown name serves as both short and full name, with type None and multiplier 1.
		return createUnit(unitName, unitName, IUnit.UnitType.None, 1);
	}

	protected synchronized IUnit createUnit(String unitName, String fullName, IUnit.UnitType type, double multiplier) {
		return new DefaultUnit(unitName, fullName, type, multiplier);
	}

	public Collection<IUnit> getUnits() {
		return getUnits(null);
	}

	/**
	 * A null type returns every unit; the result is a new list, so changing it leaves the registry
	 * alone.
	 */
	public synchronized List<IUnit> getUnits(IUnit.UnitType unitType) {
		List<IUnit> units = new ArrayList<IUnit>();
		Collection<IUnit> allUnits = getInstance().units.values();
		if (unitType == null) {
			units.addAll(allUnits);
		} else {
			for (IUnit unit : allUnits) {
				if (unit.getType().equals(unitType)) {
					units.add(unit);
				}
			}
		}
		return units;
	}
	
	public synchronized void removeAllUnits() {
		units.clear();
	}

	public synchronized void removeUnit(IUnit unit) {
		units.remove(unit.getName());
	}

	public UnitFactory() {
		this.aliases.put("Seconds", "s");
		aliases.put("Hours", "h");
		aliases.put("Days", "d");
		aliases.put("day", "d");
		aliases.put("days", "d");
		aliases.put("weeks", "week");
		aliases.put("months", "month");
		aliases.put("yr", "year");
		aliases.put("Year", "year");
		aliases.put("Years", "year");
		aliases.put("Mole", "mol");
		aliases.put("mole", "mol");
		aliases.put("Becquerel", "Bq");
		// Called from the constructor, so an override in a subclass runs before that subclass's
		// own field initialisers.
		addDefaultUnits();
	}
	
	protected void addDefaultUnits() {

		addUnit(createUnit("unitless", "Unitless", IUnit.UnitType.None, 1));

		// Time multipliers are in seconds: 1 h = 60*60 = 3600 and 1 week = 604800; a month is one
		// twelfth of EcoMath.YEAR_IN_SECONDS.
		addUnit(createUnit("s", "Seconds", IUnit.UnitType.Time, 1));
		addUnit(createUnit("min", "Minutes", IUnit.UnitType.Time, 60));
		addUnit(createUnit("h", "Hours", IUnit.UnitType.Time, 60*60));
		addUnit(createUnit("d", "Days", IUnit.UnitType.Time, 60*60*24));
		addUnit(createUnit("week", "Weeks", IUnit.UnitType.Time, 60*60*24*7));
		addUnit(createUnit("month", "Months", IUnit.UnitType.Time, EcoMath.YEAR_IN_SECONDS/12.0));
		addUnit(createUnit("year", "Years", IUnit.UnitType.Time, EcoMath.YEAR_IN_SECONDS));
		addUnit(createUnit("mol", "Mole", IUnit.UnitType.Radiation, 6.02e23));
		addUnit(createUnit("Bq", "Becquerel", IUnit.UnitType.Radiation, 1));

		// Create some quick units
		addUnit(createUnit("Ci"));
		// These units carry only a name, with type None and multiplier 1, so converting between
		// them leaves values unchanged.
		addUnit(createUnit("kg"));
		addUnit(createUnit("s^-1"));
		addUnit(createUnit("m"));
		addUnit(createUnit("m^2"));
		addUnit(createUnit("m^3"));
		addUnit(createUnit("Bq/m^2"));
		addUnit(createUnit("Bq/m^3"));
		addUnit(createUnit("Bq/kg"));
		addUnit(createUnit("Bq/g"));
		addUnit(createUnit("Bq/s"));
		addUnit(createUnit("Bq/h"));
		addUnit(createUnit("Bq/d"));
		addUnit(createUnit("Bq/y"));
		
		addUnit(createUnit("Ci/m^2"));
		addUnit(createUnit("Ci/m^3"));
		addUnit(createUnit("Ci/kg"));
		addUnit(createUnit("Ci/g"));
		addUnit(createUnit("Ci/s"));
		addUnit(createUnit("Ci/h"));
		addUnit(createUnit("Ci/d"));
		addUnit(createUnit("Ci/y"));
		
		addUnit(createUnit("g"));
		addUnit(createUnit("km^3"));
		addUnit(createUnit("cm^3"));
		addUnit(createUnit("dm^3"));
		addUnit(createUnit("L"));
		addUnit(createUnit("mL"));
		addUnit(createUnit("km"));
		addUnit(createUnit("cm"));
		addUnit(createUnit("mm"));
		addUnit(createUnit("dm"));
		addUnit(createUnit("km^2"));
		addUnit(createUnit("cm^2"));
		addUnit(createUnit("mm^2"));
		addUnit(createUnit("dm^2"));
		addUnit(createUnit("km^3"));
		addUnit(createUnit("cm^3"));
		addUnit(createUnit("mm^3"));
		addUnit(createUnit("dm^3"));
		addUnit(createUnit("h^-1"));
		addUnit(createUnit("d^-1"));
		addUnit(createUnit("y^-1"));
		addUnit(createUnit("m/d"));

		addUnit(createUnit("Bq/d"));
		addUnit(createUnit("Kg/d"));
		addUnit(createUnit("m^2/d"));
		addUnit(createUnit("m^3/d"));
		
	}

	protected void addUnit(IUnit unit) {
		// Registers the unit under its own name, replacing any unit already stored there.
		addUnit(unit, unit.getName());
	}

	protected void addUnit(IUnit unit, String name) {
		units.put(name, unit);
	}
	
	public static double convert(double value, IUnit from, IUnit to) {
		// Converts through the standard unit: 2 h to min is 2*3600 = 7200, then 7200/60 = 120.
		double valueInStandard = value*from.getMultiplier();
		return valueInStandard/to.getMultiplier();
	}

	public static double convertToStandard(double value, IUnit from) {
		// Unlike convert, a null unit gives NaN here instead of a method call on null.
		return (from == null ? Double.NaN : value*from.getMultiplier());
	}

	public static double convertFromStandard(double value, IUnit to) {
		return (to == null ? Double.NaN : value/to.getMultiplier());
	}

	public static String createHTML(IUnit unit) {
		return createHTML(unit, true);
	}
	
	public static String createHTML(IUnit unit, boolean surroundWithHTMLTag) {
		if (unit == null) {
			return "";
		}
		return createHTML(unit.getName(), surroundWithHTMLTag);
	}
	
	public static String createHTML(String name) {
		return createHTML(name, true);
	}

	public static String createHTML(String name, boolean surroundWithHTMLtag) {
		StringBuilder buffer = new StringBuilder();
		int i = 0;
		boolean htmlContentAdded = false;
		if (name != null) {
			while (i < name.length()) {
				char c = name.charAt(i++);
				// '^' puts the next character in a superscript, one more after a minus, plus a
				// following slash and digit: "s^-1" raises "-1" and "m^1/2" raises "1/2".
				if (c == '^') {
					htmlContentAdded = true;
					buffer.append("<sup>");
					if (i < name.length()) {
						char nextChar = name.charAt(i++);
						buffer.append(nextChar);
						if (nextChar == '-' && i < name.length()) {
							buffer.append(name.charAt(i++));
						}
						if (i < name.length()-1 && name.charAt(i) == '/' && Character.isDigit(name.charAt(i+1))) {
							buffer.append(name.charAt(i++));
							buffer.append(name.charAt(i++));
						}
					}
					buffer.append("</sup>");
				} else if (c == '.') {
					// '.' puts the run of letters after it in a subscript, e.g. "m.a" lowers "a".
					htmlContentAdded = true;
					buffer.append("<sub>");
					while (i < name.length() && Character.isLetter(name.charAt(i))) {
						buffer.append(name.charAt(i++));
					}
					buffer.append("</sub>");
				} else {
					buffer.append(c);
				}
			}
		}
		// The name is wrapped only when a tag was added, so "kg" comes back as plain text.
		if (surroundWithHTMLtag && htmlContentAdded) {
			StringBuilder withHtml = new StringBuilder(buffer.length()+30);
			withHtml.append("<HTML><NOBR>");
			withHtml.append(buffer);
			withHtml.append("</NOBR></HTML>");
			return withHtml.toString();
		}
		return buffer.toString();
	}
	
}
