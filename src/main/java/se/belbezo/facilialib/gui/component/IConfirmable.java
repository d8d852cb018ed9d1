/*
 * Two callbacks, one for each button.
 */
package se.belbezo.facilialib.gui.component;

/**
 * Something that the OK and Cancel buttons of a {@link ConfirmPanel} confirm or cancel.
 */
public interface IConfirmable {
	void confirm();

	void cancel();
}
