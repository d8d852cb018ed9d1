/*
 * Unchecked exception whose message comes from Errors: ID_EXISTS without a name, otherwise
 * ID_X_EXISTS formatted with the name.
 */
package se.belbezo.facilialib.domain;

import se.belbezo.facilialib.resources.Errors;

public class AlreadyExistsException extends RuntimeException {
	public AlreadyExistsException(String name) {
		super(name == null ? Errors.ID_EXISTS : String.format(Errors.ID_X_EXISTS,
				name));
	}

	public AlreadyExistsException() {
		this(null);
	}
};
