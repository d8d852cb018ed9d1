/*
 * Keeps the validation state for an IValidateable owner: the latest result, a validated flag and
 * an optional parent. setValidationResult marks the owner validated and notifies ValidationManager
 * listeners only when the result changed. invalidate clears the flag and invalidates the parent
 * chain upward. It fires an invalidated event on the AWT event thread only if the flag actually
 * flipped.
 */
package se.belbezo.facilialib.domain.validation;

import java.awt.EventQueue;
import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;

import se.belbezo.facilialib.domain.IValidateable;
import se.belbezo.facilialib.util.Util;

public class ValidatableDelegate implements IValidateable, Serializable {

	private static final long serialVersionUID = -7715157355435401431L;

	private IValidateable validateable;

	private boolean validated;

	private IValidateable parent;

	private ValidationResult validationResult;

	public ValidatableDelegate(IValidateable owner) {
		this(owner, null);
	}

	public ValidatableDelegate(IValidateable validateable, IValidateable parent) {
		setValidateable(validateable);
		setParent(parent);
	}

	private void setValidateable(IValidateable validateable) {
		this.validateable = validateable;
	}

	@Override
	public Severity getValidationState() {
		// Null until a first result is stored, which means no state at all rather than valid.
		return validationResult == null ? null : validationResult.getSeverity();
	}

	@Override
	public ValidationResult getValidationResult() {
		return validationResult;
	}

	@Override
	public void setValidationResult(ValidationResult result) {
		ValidationResult old = this.validationResult;
		this.validationResult = result;
		validated = true;
		// A null result counts as size 0. Sizes are compared first, and Util.safeEquals decides
		// when they match. Storing an unchanged result still marks the owner validated but fires
		// nothing.
		int oldCount = (old != null ? old.size() : 0);
		int newCount = (result != null ? result.size() : 0);
		if (oldCount != newCount || !Util.safeEquals(old, result)) {
			ValidationManager.getInstance().fireValidated(validateable);
		}
	}

	@Override
	public void invalidate() {
		final boolean wasValidated = validated;
		validated = false;
		// The parent is invalidated on every call, even when this delegate was already invalid, so
		// the whole ancestor chain is reached each time.
		if (parent != null) {
			parent.invalidate();
		}
		if (wasValidated != validated) {
			// Off the event thread, invokeAndWait blocks the caller until the listeners finish; an
			// interruption or a listener exception is printed and not rethrown.
			if (EventQueue.isDispatchThread()) {
				ValidationManager.getInstance().fireInvalidated(validateable);
			} else {
				try {
					EventQueue.invokeAndWait(new Runnable() {
						@Override
						public void run() {
							ValidationManager.getInstance().fireInvalidated(validateable);
						}
					});
				} catch (InterruptedException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public boolean isValidated() {
		return validated;
	}

	public void setParent(IValidateable parent) {
		this.parent = parent;
	}

	@Override
	public String toString() {
		return validationResult != null ? validationResult.getMessagesText() : "<empty>"; //$NON-NLS-1$
	}

}
