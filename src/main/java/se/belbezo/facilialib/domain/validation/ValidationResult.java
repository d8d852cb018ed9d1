/*
 * Collects validation messages in order and reports their worst severity, their count and their
 * texts joined by line breaks. Readers get unmodifiable views, while add writes to the backing
 * list. The shared EMPTY instance wraps an immutable empty list, so adding to it throws
 * UnsupportedOperationException.
 */
package se.belbezo.facilialib.domain.validation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * The messages of a validation. Its severity is the worst of its messages.
 */
public class ValidationResult implements Iterable<ValidationMessage>, Serializable {
	private static final long serialVersionUID = 1L;

	/** An empty result that can not be changed. */
	public static final ValidationResult EMPTY = new ValidationResult(Collections.<ValidationMessage> emptyList());

	private final List<ValidationMessage> messages;

	public ValidationResult() {
		this(new ArrayList<ValidationMessage>());
	}

	/**
	 * Private, so only EMPTY is built around an immutable list.
	 */
	private ValidationResult(List<ValidationMessage> messages) {
		this.messages = messages;
	}

	public void add(ValidationMessage message) {
		messages.add(message);
	}

	public Severity getSeverity() {
		// Starting at OK means a result without messages reports OK; messages of INFO, then ERROR,
		// then WARNING give ERROR.
		Severity worst = Severity.OK;
		for (ValidationMessage message : messages) {
			if (message.severity().compareTo(worst) > 0)
				worst = message.severity();
		}
		return worst;
	}

	public int size() {
		return messages.size();
	}

	public boolean isEmpty() {
		return messages.isEmpty();
	}

	public Iterator<ValidationMessage> iterator() {
		// Wrapped so the iterator's remove cannot change the messages.
		return Collections.unmodifiableList(messages).iterator();
	}

	public List<ValidationMessage> getMessages() {
		// A live view: messages added later show through it.
		return Collections.unmodifiableList(messages);
	}

	/** The messages' texts, one a line. */
	public String getMessagesText() {
		StringBuilder text = new StringBuilder();
		for (ValidationMessage message : messages) {
			// The separator goes before every text but the first, so there is no trailing line
			// break; texts "a" and "b" give "a\nb", and no messages give an empty text.
			if (text.length() > 0)
				text.append('\n');
			text.append(message.formattedText());
		}
		return text.toString();
	}

	@Override
	public boolean equals(Object o) {
		// Equal when the message lists are equal in order, so EMPTY equals any result with no
		// messages.
		return o instanceof ValidationResult && messages.equals(((ValidationResult) o).messages);
	}

	@Override
	public int hashCode() {
		return messages.hashCode();
	}

	@Override
	public String toString() {
		return getMessagesText();
	}
}
