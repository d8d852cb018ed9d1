package se.belbezo.facilialib.gui.component.table;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.TableCellRenderer;

import org.jdesktop.swingx.renderer.StringValue;
import org.jdesktop.swingx.renderer.StringValues;

/**
 * Shows a cell's text on as many lines as it has.
 */
public class MultiLineTableRenderer implements TableCellRenderer {
	private final JTextArea textArea = new JTextArea();
	private StringValue stringValue = StringValues.TO_STRING;

	public MultiLineTableRenderer() {
		textArea.setLineWrap(true);
		textArea.setWrapStyleWord(true);
		textArea.setOpaque(true);
	}

	public void setStringValue(StringValue stringValue) {
		this.stringValue = stringValue;
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		textArea.setText(stringValue.getString(value));
		textArea.setFont(table.getFont());
		textArea.setForeground(isSelected ? table.getSelectionForeground() : table.getForeground());
		textArea.setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
		return textArea;
	}
}
