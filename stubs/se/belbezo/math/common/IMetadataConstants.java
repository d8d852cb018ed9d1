/*
 * Replacement, written from this project's callers, of the maker's math library, which no
 * registry serves.
 */
package se.belbezo.math.common;

/**
 * Out-of-band parameter values that mean "resolve automatically".
 */
public interface IMetadataConstants {
	Number D_AUTO = Double.valueOf(-Double.MAX_VALUE);
	Number I_AUTO = Integer.valueOf(Integer.MIN_VALUE);
	Number L_AUTO = Long.valueOf(Long.MIN_VALUE);

	static boolean isAuto(Object value) {
		return value != null && (D_AUTO.equals(value) || I_AUTO.equals(value) || L_AUTO.equals(value));
	}
}
