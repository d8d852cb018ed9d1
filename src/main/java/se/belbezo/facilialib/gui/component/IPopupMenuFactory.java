package se.belbezo.facilialib.gui.component;

import javax.swing.JPopupMenu;

/**
 * Makes the popup menu for an object.
 */
public interface IPopupMenuFactory {
	/** The menu for the object, or null for no menu. */
	JPopupMenu createMenu(Object o);
}
