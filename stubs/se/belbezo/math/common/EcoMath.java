/*
 * Replacement, written from this project's callers, of the maker's math library, which no
 * registry serves.
 */
package se.belbezo.math.common;

public class EcoMath {
	/** The Julian year, 365.25 days. */
	public static final double YEAR_IN_SECONDS = 365.25 * 24 * 3600;
}
