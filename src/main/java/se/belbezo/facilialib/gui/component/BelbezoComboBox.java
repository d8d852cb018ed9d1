/*
 * A JComboBox of elements of type E that adds nothing, built empty or around a given model.
 */
package se.belbezo.facilialib.gui.component;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

/**
 * The combo box of the library.
 */
public class BelbezoComboBox<E> extends JComboBox<E> {
	private static final long serialVersionUID = 1L;

	public BelbezoComboBox() {
		super();
	}

	public BelbezoComboBox(ComboBoxModel<E> model) {
		super(model);
	}
}
