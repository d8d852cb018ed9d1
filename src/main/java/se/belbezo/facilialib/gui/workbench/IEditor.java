/*
 * Declares the two callbacks for editing an existing value of a column or creating a new one.
 */
package se.belbezo.facilialib.gui.workbench;

/**
 * Edits or creates a value of a column.
 */
public interface IEditor {
	void editValue(Object column, Object value);

	void createValue(Object column, Object value);
}
