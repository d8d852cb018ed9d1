/*
 * Checked exception carrying only a message; callers must catch or declare it.
 */
package se.belbezo.facilialib.db;

public class ExportException extends Exception {
	public ExportException(String message) {
		super(message);
	}
}
