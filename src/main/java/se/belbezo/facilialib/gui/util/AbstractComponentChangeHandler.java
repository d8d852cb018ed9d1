package se.belbezo.facilialib.gui.util;

/**
 * Empty abstract base for ChangeHandler; subclasses still have to supply changeOccured.
 */
public abstract class AbstractComponentChangeHandler implements ChangeHandler {


}
