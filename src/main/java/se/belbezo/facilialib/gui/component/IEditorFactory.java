/*
 * Picks the editor that handles a given object.
 */
package se.belbezo.facilialib.gui.component;

/**
 * Finds the editor for an object.
 */
public interface IEditorFactory {
	IObjectEditor getEditor(Object o);
}
