/*
 * Callback with separate notifications for an IValidateable becoming validated or invalidated.
 */
package se.belbezo.facilialib.domain;

public interface IValidationListener {
	void validated(IValidateable validateable);

	void invalidated(IValidateable validateable);
}
