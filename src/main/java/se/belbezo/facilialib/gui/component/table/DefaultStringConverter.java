/*
 * Declares an empty class with no fields, constructors or methods.
 */
package se.belbezo.facilialib.gui.component.table;

public class DefaultStringConverter {
}
