/*
 * Base for validators that keep a target and a context between calls. validate(Object) stores the
 * target and then runs the subclass's no-argument validate(). addError and addWarning attach the
 * current target as the message source. release() clears both references so the validator no
 * longer holds them.
 */
package se.belbezo.facilialib.domain.validation;

public abstract class AbstractValidator implements ContextValidator {

	private Object target;
	private Object context;

	@Override
	public void setTarget(Object target) {
		this.target=target;
	}
	
	/**
	 * @return Returns the target.
	 */
	public Object getTarget() {
		return target;
	}

	/**
	 * @return Returns the context.
	 */
	public Object getContext() {
		return context;
	}

	@Override
	public void setContext(Object context) {
		this.context=context;
	}

	@Override
	public ValidationResult validate(Object target) {
		setTarget(target);
		return validate();
	}
	
	@Override
	public void release() {
		target =null;
		context=null;
	}
	
	/**
	 * Set the target before calling this; with a null target both the message source and its key
	 * are null.
	 */
	public final void addError(ValidationResult result, String message) {
		result.add(new SourceValidationMessage(getTarget(), Severity.ERROR, message));
	}
	
	public final void addWarning(ValidationResult result, String message) {
		result.add(new SourceValidationMessage(getTarget(), Severity.WARNING, message));
	}

}
