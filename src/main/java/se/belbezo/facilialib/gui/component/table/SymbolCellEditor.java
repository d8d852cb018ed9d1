/*
 * Edits ISymbol cells with a flat, left-aligned button that shows the symbol as HTML. Clicking the
 * button opens a shared SymbolDialog. Confirming replaces the held symbol, cancelling keeps it,
 * and either way editing stops and the held symbol becomes the cell value.
 */
package se.belbezo.facilialib.gui.component.table;

import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.AbstractCellEditor;
import javax.swing.Action;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellEditor;

import se.belbezo.facilialib.domain.common.ISymbol;
import se.belbezo.facilialib.gui.component.ComponentFactory;
import se.belbezo.facilialib.gui.component.SymbolDialog;
import se.belbezo.facilialib.gui.workbench.Workbench;

/**
 * A cell editor for ISymbol values
 * @see ISymbol
 *
 */
public class SymbolCellEditor extends AbstractCellEditor
    implements TableCellEditor {

    /**
     * The button shown in the cell. The dialog is created on first use and reused. The symbol
     * field holds the value being edited.
     */
    private AbstractButton delegate;
    private SymbolDialog dialog;
    private ISymbol symbol;

    /**
     * Construct the cell editor
     */
    public SymbolCellEditor() {
        Action action = new ShowSymbolDialogAction();
        delegate = ComponentFactory.createButton(action);
        delegate.setHorizontalAlignment(SwingConstants.LEFT);
        delegate.setHorizontalTextPosition(SwingConstants.LEFT);
        delegate.setContentAreaFilled(false);
        delegate.setBorderPainted(true);
        delegate.setFocusPainted(false);
        delegate.setMargin(new Insets(0, 0, 0, 0));
    }

    @Override
    public Object getCellEditorValue() {
        return symbol;
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        // A null value shows an empty button and stays null unless the dialog supplies a symbol.
        symbol = (ISymbol) value;
        delegate.setText(symbol == null ? "" : symbol.toHTML(true));
        return delegate;
    }

    @Override
    public boolean stopCellEditing() {
        // Clears the button's pressed state so the button does not stay pressed when it is reused
        // for the next cell.
        delegate.getModel().setPressed(false);
        return super.stopCellEditing();
    }

    @Override
    public void cancelCellEditing() {
        delegate.getModel().setPressed(false);
        super.cancelCellEditing();
    }

    private class ShowSymbolDialogAction extends AbstractAction {

        @Override
        public void actionPerformed(ActionEvent e) {
            // The dialog is created once, owned by the workbench frame, and reloaded with the
            // current symbol each time it opens.
            if (dialog == null) {
                dialog = new SymbolDialog(Workbench.getFrame());
            }
            dialog.setSymbol(symbol);
            dialog.showDialog();
            if (!dialog.isCancelled()) {
                symbol = dialog.getSymbol();
            }
            // Stops editing after both confirm and cancel, so the table reads the held symbol
            // either way.
            stopCellEditing();
        }
    }
}
