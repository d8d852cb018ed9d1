/*
 * Declares the single callback through which an editing tool hands back a result with its action
 * command.
 */
package se.belbezo.facilialib.gui.workbench;

/**
 * Receives the results of an editing tool.
 */
public interface IValueReceiver {
	void valueReceived(Object source, String actionCommand);
}
