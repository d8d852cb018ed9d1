/*
 * Contract for checking one object and returning a ValidationResult.
 */
package se.belbezo.facilialib.domain.validation;

public interface Validator<T> {
	public ValidationResult validate(T obj);
}
