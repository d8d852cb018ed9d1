/*
 * Opens the cell's text in a larger scrollable text area in a confirm dialog, titled with the
 * column name.
 */
package se.belbezo.facilialib.gui.component.table;

import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.TableCellEditor;
import javax.swing.text.JTextComponent;

import se.belbezo.facilialib.gui.component.ComponentFactory;
import se.belbezo.facilialib.gui.util.dialogs.Dialogs;

/**
 * An action table cell editor that shows a scroll pane with a multi line text editor
 *
 */
public class StringActionTableCellEditor extends ExtendedFunctionalityButtonTableCellEditor {

    public StringActionTableCellEditor(TableCellEditor editor) {
        super(editor);
    }

    @Override
    protected void editCell(JTable table, int row, int column) {
        // The dialog's text area shares the inline editor's document, so changes appear directly
        // in the cell. The caret is kept in place. Editing stops whatever the dialog returns, and
        // also when there is no text component being edited.
        JTextArea textArea = ComponentFactory.createTextArea(10, 50);
        JTextComponent orig = (JTextComponent)getCurrentEditingComponent();
        if( orig !=null ) {
            textArea.setDocument(orig.getDocument());
            textArea.setCaretPosition(orig.getCaretPosition());
            Dialogs.confirm(table, table.getColumnName(column), ComponentFactory.createScrollPane(textArea));
        }
        stopCellEditing();
    }
}
