package se.belbezo.facilialib.gui.component.table;

import org.jdesktop.swingx.renderer.CheckBoxProvider;
import org.jdesktop.swingx.renderer.DefaultTableRenderer;

/**
 * Shows a Boolean as a check box.
 */
public class BooleanTableCellRenderer extends DefaultTableRenderer {
	private static final long serialVersionUID = 1L;

	public BooleanTableCellRenderer() {
		super(new CheckBoxProvider());
	}
}
