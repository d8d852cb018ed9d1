/*
 * A single callback with no arguments and no result; implementers define what it checks.
 */
package se.belbezo.facilialib.gui.component;

public interface IActionValidator {
    void validateActions();
}
