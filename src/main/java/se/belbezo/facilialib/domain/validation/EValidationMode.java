/*
 * ValidationManager skips validation entirely only when the mode is NONE.
 */
package se.belbezo.facilialib.domain.validation;

public enum EValidationMode {
	NONE,
	LIGHT,
	ALL
}
