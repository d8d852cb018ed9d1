/*
 * Passes every menu request straight to the subclass's createMenuImpl and returns its menu
 * unchanged.
 */
package se.belbezo.facilialib.gui.component;

import javax.swing.JPopupMenu;

/**
 * A popup menu factory whose subclasses make the menu in {@link #createMenuImpl(Object)}.
 */
public abstract class AbstractPopupMenuFactory implements IPopupMenuFactory {
	public JPopupMenu createMenu(Object o) {
		return createMenuImpl(o);
	}

	public abstract JPopupMenu createMenuImpl(Object o);
}
