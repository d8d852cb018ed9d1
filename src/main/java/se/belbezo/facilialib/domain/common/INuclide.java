/*
 * Describes a nuclide material by its IZA value, proton, neutron and mass numbers, half-life and
 * the unit that half-life is shown in.
 */
package se.belbezo.facilialib.domain.common;

/**
 * A radionuclide: an isotope of an element with its half-life.
 */
public interface INuclide extends IMaterial {
	int getIZA();

	void setIZA(int iZA);

	String getElementName();

	/** The half-life in seconds; a stable nuclide has an infinite one. */
	double getHalfLife();

	void setHalfLife(double halfLife);

	/** The unit the half-life is shown in. */
	IUnit getHalflifeUnit();

	void setHalflifeUnit(IUnit unit);

	boolean isStable();

	int getMassNumber();

	void setMassNumber(int massNumber);

	int getAtomicNumber();

	void setAtomicNumber(int atomicNumber);

	int getNeutronNumber();
}
