/*
 * Builds validation results and reads the unit-checking severity from boolean preferences in
 * Resources. The create methods make a fresh ValidationResult and hand it to the add methods,
 * which append one SourceValidationMessage with the given context and an ERROR or WARNING
 * severity.
 */
package se.belbezo.facilialib.domain.validation;

import se.belbezo.facilialib.resources.Resources;

public class ValidationUtil {

	/**
	 * Returns the severity to use for unit checking problems, based on the unit validation preferences.
	 */
	public static Severity getUnitSeverity() {
		// The no-unit-checking preference is tested first, so it gives OK even when the warnings
		// preference is also set; with neither set the result is ERROR.
		if (Resources.getBooleanPreference("validation.units.no-unit-checking"))
			return Severity.OK;
		else if (Resources.getBooleanPreference("validation.units.warnings"))
			return Severity.WARNING;

		return Severity.ERROR;
	}

	public static ValidationResult createError(Object context, String message) {
		ValidationResult res = new ValidationResult();
		addError(res, context, message);
		return res;
	}

	public static ValidationResult createWarning(Object context, String message) {
		ValidationResult res = new ValidationResult();
		addWarning(res, context, message);
		return res;
	}

	public static void addError(ValidationResult res, Object context, String message) {
		res.add(new SourceValidationMessage(context, Severity.ERROR, message));
	}

	public static void addWarning(ValidationResult res, Object context, String message) {
		res.add(new SourceValidationMessage(context, Severity.WARNING, message));
	}

}
