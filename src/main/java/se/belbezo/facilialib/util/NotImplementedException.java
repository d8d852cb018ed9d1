/*
 * Unchecked exception with only the default constructor, so it carries no message and no cause.
 */
package se.belbezo.facilialib.util;

/**
 * Thrown by a method that has no implementation.
 */
public class NotImplementedException extends RuntimeException {
	private static final long serialVersionUID = 1L;
}
