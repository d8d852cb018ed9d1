package se.belbezo.facilialib.domain.validation;

/**
 * An object that validates a assigned object. <code>ContextValidator</code> may access an assigned <code>context</code> object,
 * like for example another domain object or configuration data.
 * <p>
 * Implmenters should ensure that the objects in context are treatened read only. 
 *
 */
public interface ContextValidator extends Validator {
	/**
	 * set the target object to be validated.
	 * @param target the object to be validated
	 */
	public void setTarget(Object target);

	
	/**
	 * Run the validation.
	 * @return a validation result
	 */
	public ValidationResult validate();
	
	/**
	 * Supplies data the validator may consult, such as another domain object or configuration
	 * data; release() frees it again.
	 */
	public void setContext(Object context);
	
	/**
	 * Frees any context object dependencies like target, context etc.
	 */
	public void release();

}
