package se.belbezo.facilialib.gui.component.table;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Insets;
import java.util.EventObject;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.table.TableCellEditor;

/**
 * Shows the editor of its delegate with a small "..." button beside it; the button calls
 * {@link #editCell(JTable, int, int)} for the cell being edited. The editing itself is the
 * delegate's.
 */
public abstract class ExtendedFunctionalityButtonTableCellEditor implements TableCellEditor {
	private final TableCellEditor delegate;
	private final JPanel panel = new JPanel(new BorderLayout());
	private final AbstractButton button = createEditorButton();
	private Component currentEditingComponent;
	private JTable table;
	private int row;
	private int column;

	public ExtendedFunctionalityButtonTableCellEditor(TableCellEditor delegate) {
		this.delegate = delegate;
		button.addActionListener(e -> editCell(table, row, column));
		panel.add(button, BorderLayout.EAST);
	}

	/** A small button that shows "...". */
	public static AbstractButton createEditorButton() {
		JButton button = new JButton("...");
		button.setMargin(new Insets(0, 2, 0, 2));
		button.setFocusable(false);
		return button;
	}

	/** Edits the cell in a larger form. */
	protected abstract void editCell(JTable table, int row, int column);

	/** The delegate's editor component of the current edit. */
	protected Component getCurrentEditingComponent() {
		return currentEditingComponent;
	}

	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row,
			int column) {
		this.table = table;
		this.row = row;
		this.column = column;
		if (currentEditingComponent != null)
			panel.remove(currentEditingComponent);
		currentEditingComponent = delegate.getTableCellEditorComponent(table, value, isSelected, row, column);
		panel.add(currentEditingComponent, BorderLayout.CENTER);
		return panel;
	}

	public Object getCellEditorValue() {
		return delegate.getCellEditorValue();
	}

	public boolean isCellEditable(EventObject e) {
		return delegate.isCellEditable(e);
	}

	public boolean shouldSelectCell(EventObject e) {
		return delegate.shouldSelectCell(e);
	}

	public boolean stopCellEditing() {
		return delegate.stopCellEditing();
	}

	public void cancelCellEditing() {
		delegate.cancelCellEditing();
	}

	public void addCellEditorListener(CellEditorListener l) {
		delegate.addCellEditorListener(l);
	}

	public void removeCellEditorListener(CellEditorListener l) {
		delegate.removeCellEditorListener(l);
	}
}
