/*
 * The shared entry point for validation. For each request it gets a ContextValidator from the
 * replaceable ValidatorFactory, runs it, releases it and returns its result. It also sends
 * validated and invalidated events to global listeners and to per-object listeners. The three
 * validate methods synchronize on the manager, so they never overlap. With mode NONE, validate
 * returns ValidationResult.EMPTY without asking the factory. Per-class counts gathered during
 * validation can be printed with printStats.
 */
package se.belbezo.facilialib.domain.validation;

import java.awt.EventQueue;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import se.belbezo.facilialib.domain.IValidateable;
import se.belbezo.facilialib.domain.IValidationListener;

public class ValidationManager {

	/**
	 * Eagerly created singleton; the private constructor leaves getInstance as the only way to
	 * reach it.
	 */
	private static final ValidationManager instance = new ValidationManager();

	public static final int DEFAULT_EVENT_FIRING_INTERVAL = 250;

	public static final int ERROR_MESSAGE_LIMIT = 10;

    /** 
     *  the factory used to get validators for the target.<br>
     *  default value: <code>{@link ValidatorFactory}</code>
     */

	private ValidatorFactory validatorFactory;

	private int validationcount;

	/**
	 * Weak keys let a validated object be garbage-collected while it still has listeners, and its
	 * list goes with it.
	 */
	private final Map<IValidateable, List<IValidationListener>> listeners;

	private final List<IValidationListener> allListeners;

	public static final ValidationManager getInstance() {
		return instance;
	}

	private ValidationManager() {
		setValidatorFactory(new ValidatorFactory());
		this.listeners=new WeakHashMap<IValidateable, List<IValidationListener>>();
		this.allListeners=new ArrayList<IValidationListener>();
	}

	public void setValidatorFactory(ValidatorFactory validatorFactory) {
		this.validatorFactory = validatorFactory;
	}

	public ValidatorFactory getValidatorFactory() {
		return validatorFactory;
	}

	public void validate(IValidateable model) {
		validate(model, null);
	}

	/**
	 * Counts validate calls per target class; it is written only inside the synchronized validate,
	 * and only while the mode is not NONE.
	 */
	Map<Class<?>, Integer> stats = new HashMap<Class<?>, Integer>();

	private EValidationMode validationMode = EValidationMode.ALL;

	public synchronized ValidationResult validate(IValidateable target, Object context) {
		if (validationMode != EValidationMode.NONE) {
			// The target is handed only to the factory, so the returned validator must already
			// carry it when the no-argument validate() runs.
			final ContextValidator v = validatorFactory.get(target, context);
			Integer i = stats.get(target.getClass());
			// The first time a class is seen its count starts at 0, so three validations of the
			// same class leave 3.
			if (i == null)
				i = new Integer(0);
			stats.put(target.getClass(), i + 1);
			final ValidationResult result = v.validate();
			// release drops the validator's target and context after the result is obtained, so
			// the validator keeps no reference to them.
			v.release();
			return result;
		}
		return ValidationResult.EMPTY;
	}

	public void printStats() {
		List<Map.Entry<Class<?>, Integer>> ranked = new ArrayList<Map.Entry<Class<?>, Integer>>(stats.entrySet());
		// Sorted ascending by count, so the most-validated class prints last, just above the total
		// line.
		ranked.sort(Map.Entry.comparingByValue());

		System.out.println("--------------------------------------");
		int total = 0;
		for (Map.Entry<Class<?>, Integer> i : ranked) {
			System.out.println(i.getValue() + ":" + i.getKey().getName());
			total += i.getValue();
		}
		System.out.println(total + ": Total");
	}

	/**
	 * Name and id checks ignore validationMode and are not counted in stats.
	 */
	public synchronized ValidationResult validateName(String name, Object context) {
		final ContextValidator v = validatorFactory.getNameValidator(name, context);
		final ValidationResult result = v.validate();
		v.release();
		return result;
	}

	public synchronized ValidationResult validateId(String name, Object context) {
		final ContextValidator v = validatorFactory.getIdValidator(name, context);
		final ValidationResult result = v.validate();
		v.release();
		return result;
	}

	protected void fireValidated(final IValidateable validateable) {

		// Per-object listeners are looked up before any thread switch; global listeners are
		// notified first, then the object's own.
		List<IValidationListener> specListeners = listeners.get(validateable);
		if (EventQueue.isDispatchThread()) {
			for (IValidationListener l : allListeners) {
				l.validated(validateable);
			}
			if (specListeners != null) {
				for (IValidationListener l : specListeners) {
					l.validated(validateable);
				}
			}
		} else {
			// Off the event thread, each listener group runs in its own blocking invokeAndWait,
			// and the global group is skipped when empty; exceptions are printed, not rethrown.
			try {
				if (allListeners.size() > 0) {
					EventQueue.invokeAndWait(new Runnable() {
						@Override
						public void run() {
							for (IValidationListener l : allListeners) {
								l.validated(validateable);
							}
						}
					});
				}
				if (specListeners != null) {
					EventQueue.invokeAndWait(new Runnable() {
						@Override
						public void run() {
							for (IValidationListener l : specListeners) {
								l.validated(validateable);
							}
						}
					});
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Unlike fireValidated, this runs listeners on the calling thread;
	 * ValidatableDelegate.invalidate already moves the call onto the event thread.
	 */
	protected void fireInvalidated(IValidateable validateable) {
		for (IValidationListener l : allListeners) {
			l.invalidated(validateable);
		}
		List<IValidationListener> specListeners = listeners.get(validateable);
		if (specListeners != null) {
			for (IValidationListener l : specListeners) {
				l.invalidated(validateable);
			}
		}
	}

	/**
	 * A null target registers the listener for every object's events; otherwise the listener joins
	 * that object's list, which is created on first use. Adding the same listener twice makes it
	 * fire twice.
	 */
	public void addValidationListener(IValidateable target, IValidationListener listener) {
		if (target != null) {
			List<IValidationListener> specListeners = listeners.get(target);
			if (specListeners == null) {
				specListeners = new ArrayList<IValidationListener>();
				listeners.put(target, specListeners);
			}
			specListeners.add(listener);
		} else {
			this.allListeners.add(listener);
		}
	}

	/**
	 * Removing from an unknown target does nothing, and a list emptied by removal stays in the
	 * map.
	 */
	public void removeValidationListener(IValidateable target, IValidationListener listener) {
		if (target != null) {
			List<IValidationListener> specListeners = listeners.get(target);
			if (specListeners != null) {
				specListeners.remove(listener);
			}
		} else {
			this.allListeners.remove(listener);
		}
	}

	public EValidationMode getValidationMode() {
		return validationMode;
	}

	/**
	 * Only NONE is tested in this class; LIGHT and ALL take the same path in validate.
	 */
	public void setValidationMode(EValidationMode validationMode) {
		this.validationMode = validationMode;
	}

}
