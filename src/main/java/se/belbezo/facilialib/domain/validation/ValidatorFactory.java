/*
 * Maps classes to ContextValidator instances and returns the matching one with its target and
 * context set. The constructor calls registerDefaultValidators, where subclasses can call
 * register, and the name and id validators come from the create hooks run by field initializers.
 */
package se.belbezo.facilialib.domain.validation;

import java.util.HashMap;
import java.util.Map;

import se.belbezo.facilialib.domain.IValidateable;

public class ValidatorFactory {
	public Map<Class<?>, ContextValidator> validators;
	
	public ValidatorFactory() {
		registerDefaultValidators();
	}
	
	protected void registerDefaultValidators() {
		
	}
	
	/**
	 * The map is created on the first registration; registering a class again replaces its earlier
	 * validator.
	 */
	public void register(Class<?> clazz, ContextValidator validator) {
		if (validators == null)
			validators = new HashMap<>();
		
		validators.put(clazz, validator);
	}

	
	protected ContextValidator createNameValidator() {
		return null;
	}
	
	protected ContextValidator createIdValidator() {
		return null;		
	}
	
	public ContextValidator get(IValidateable target, Object context) {
		Class<?> clazz = null;
		if (target != null) {
			clazz = target.getClass();
			ContextValidator v = null;
			// Walk up the class hierarchy until a registered validator is found
			while (v == null && clazz != Object.class) {
				v = validators.get(clazz);
				if (v == null)
					clazz = clazz.getSuperclass();
			}
			if (v == null)
				throw new IllegalArgumentException("No validator found for " + clazz);
			// The stored instance itself is set up and returned, so a later call for that class
			// overwrites the target and context earlier callers hold.
			v.setTarget(target);
			v.setContext(context);
			return v;
		} 
		else {
			throw new IllegalArgumentException("Target must be non-null");
		}		
	}
	
	public ContextValidator nameValidator = createNameValidator();
	public ContextValidator getNameValidator(String target, Object context) {
		nameValidator.setTarget(target);
		nameValidator.setContext(context);
		return nameValidator;
	}
	
	public ContextValidator idValidator = createIdValidator();
	public ContextValidator getIdValidator(String target, Object context) {
		idValidator.setTarget(target);
		idValidator.setContext(context);
		return idValidator;
	}
}
