package se.belbezo.facilialib.gui.component.table;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.table.TableColumnExt;
import org.jdesktop.swingx.table.TableColumnModelExt;

/**
 * Automatically manages visibility of columns in the supplied table.
 */
public class AutoHideColumnsHandler implements TableModelListener{

    private final JXTable table;
    final TableColumnModelExt colModel;
    private final TableModel model;

    public AutoHideColumnsHandler(JXTable table) {
        this.table = table;
        // The cast requires the JXTable's column model to be a TableColumnModelExt. The model is
        // captured once, so a later setModel on the table is not followed.
        colModel = (TableColumnModelExt) table.getColumnModel();
        model = table.getModel();
    }

    @Override
    public void tableChanged(TableModelEvent e) {
        // structure has changed
        if (e.getFirstRow() == TableModelEvent.HEADER_ROW) {
            // Structure changes are ignored and column visibility is left as it was.
            return;
        }

        int c = e.getColumn();
        // Includes hidden columns, so a hidden column whose data fills in is shown again.
        if (c == TableModelEvent.ALL_COLUMNS) {
            // no way to know which has changed, check'em all
            for (TableColumn col : colModel.getColumns(true))
                checkColumn(col);
        } else {
            // a single column had its data updated
            checkColumn(colModel.getColumns(true).get(c));
        }
    }

    /** Checks the specified column for content. */
    private final void checkColumn(TableColumn col) {
        int colIndex = col.getModelIndex();
        // Hidden unless some row holds a non-null value, so a table with no rows hides every
        // column it checks.
        boolean shouldHide = true;
        for (int i = 0; shouldHide && i < table.getRowCount(); ++i) {
            // Only rows currently in the view count; values in filtered-out rows do not keep a
            // column visible.
            int rowIndex = table.convertRowIndexToModel(i);
            shouldHide = shouldHide && (model.getValueAt(rowIndex, colIndex) == null);
        }
        ((TableColumnExt) col).setVisible(!shouldHide);
    }


}
