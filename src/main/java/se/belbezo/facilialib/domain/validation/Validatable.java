package se.belbezo.facilialib.domain.validation;

/**
 * Objects that validate themselves and return the result directly.
 */
public interface Validatable {

	/**
	 * Validates this object.
	 * @return the result of the validation
	 */
	public ValidationResult validate();
}
