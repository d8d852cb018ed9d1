/*
 * Describes a measurement unit: full name, category, and its factor to the standard unit.
 */
package se.belbezo.facilialib.domain.common;

public interface IUnit extends INamedObject {

	public enum UnitType {None, Time, Length, Area, Volume, Energy, Radiation};

	public boolean isStandard();

	public String getFullName();

	public UnitType getType();

	public double getMultiplier();

}
