/*
 * Takes an object to edit and gives back the edited result.
 */
package se.belbezo.facilialib.gui.component;

/**
 * Edits an object and returns the result.
 */
public interface IObjectEditor {
	Object edit(Object o);
}
