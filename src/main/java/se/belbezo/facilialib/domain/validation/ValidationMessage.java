/*
 * A read-only view of a message: its severity, display text and association key.
 */
package se.belbezo.facilialib.domain.validation;

public interface ValidationMessage {

	public Severity severity();
	
	public String formattedText();
	
	public Object key();
}
