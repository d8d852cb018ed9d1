package se.belbezo.facilialib.domain;

import se.belbezo.facilialib.domain.validation.Severity;
import se.belbezo.facilialib.domain.validation.ValidationResult;

/**
 * Objects that hold a validation result and can be marked stale.
 */
public interface IValidateable {

	/**
	 * Severity of the current result.
	 */
	Severity getValidationState();

	ValidationResult getValidationResult();

	void setValidationResult(ValidationResult result);

	/**
	 * Are we validated?
	 * 
	 * @return true if we are validated, false if invalidated.
	 */
	boolean isValidated();

	/**
	 * Make me invalidated.
	 */
	void invalidate();

}
