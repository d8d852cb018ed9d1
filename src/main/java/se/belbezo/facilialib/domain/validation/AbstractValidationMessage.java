/*
 * Holds a validation message's fixed text and severity, plus an association key that subclasses
 * may replace through setKey. Subclasses read the raw text through text() and may override
 * formattedText(), which toString() uses for display.
 */
package se.belbezo.facilialib.domain.validation;

import java.io.Serializable;

public abstract class AbstractValidationMessage implements ValidationMessage, Serializable {

	private final Severity severity;

	private final String text;
	
	/**
	 * Not final, because setKey lets subclasses reassign it after construction; null when no key
	 * was given.
	 */
	private Object key;

	protected AbstractValidationMessage(final String text, final Severity severity) {
		this(text, severity, null);
	}
	
	protected AbstractValidationMessage(final String text, final Severity severity, final Object key) {
		this.text=text;
		this.severity=severity;
		setKey(key);
	}
	
	@Override
	public final Severity severity() {
		return this.severity;
	}
	
	@Override
	public String formattedText() {
		return text();
	}

	protected final String text() {
		return this.text;
	}
	
	@Override
	public Object key() {
		return key;
	}

	protected final void setKey(final Object associationKey) {
		this.key = associationKey;
	}
	
	@Override
	public String toString() {
		return getClass().getName() + ": " + formattedText();
	}
	
}
