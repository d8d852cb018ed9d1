package se.belbezo.facilialib.gui.component.table;

import java.text.DateFormat;

import org.jdesktop.swingx.renderer.DefaultTableRenderer;
import org.jdesktop.swingx.renderer.FormatStringValue;

/**
 * Shows a Date in the default date format, the one that a paste into a {@link BelbezoTable}
 * parses.
 */
public class DateTableCellRenderer extends DefaultTableRenderer {
	private static final long serialVersionUID = 1L;

	public DateTableCellRenderer() {
		super(new FormatStringValue(DateFormat.getDateInstance()));
	}
}
