/*
 * Provides an input for an array of doubles: a validated text field plus a button that opens a
 * table editor for the same values. The text is parsed on demand; empty text means an empty array,
 * while unparsable text gives null and marks the field invalid. The button lazily creates one
 * ArrayDialog, loads it from the current text, and writes the result back only if the dialog was
 * confirmed. Inside the dialog, ArrayTableModel holds the values as a list with null gaps, pads it
 * to at least 20 entries, and drops the nulls when the data is read back.
 */
package se.belbezo.facilialib.gui.component;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.table.AbstractTableModel;
import javax.swing.text.Document;

import org.jdesktop.swingx.JXTable;

import se.belbezo.facilialib.gui.component.table.ExtendedFunctionalityButtonTableCellEditor;
import se.belbezo.facilialib.gui.util.GUIUtil;
import se.belbezo.facilialib.gui.workbench.ActionRepository;
import se.belbezo.facilialib.resources.BelbezoLibMessages;
import se.belbezo.facilialib.util.CollectionUtil;
import se.belbezo.facilialib.util.StringUtil;

@SuppressWarnings("serial")
public class DoubleArrayTextField extends JPanel implements ActionListener {

    /**
     * Package-visible so other classes in this package can reach the text field directly.
     */
    ArrayTextField textField = new ArrayTextField();
    private final AbstractButton editorButton = ExtendedFunctionalityButtonTableCellEditor.createEditorButton();
    /**
     * Created on the first button press and reused afterwards.
     */
    private ArrayDialog dialog;

    public DoubleArrayTextField() {
        editorButton.addActionListener(this);
        // Runs validation once so the initial empty text is marked valid.
        textField.validateContent();
        this.setLayout(new BorderLayout());
        this.add(textField);
        this.add(editorButton, BorderLayout.EAST);
    }

    public void setValue(double[] value) {
        textField.setValue(value);
    }

    public void validateContent() {
        textField.validateContent();
    }

    public double[] getValue() {
        return textField.getValue();
    }

    public Document getDocument() {
        return textField.getDocument();
    }

    /**
     * If the text does not parse, the dialog opens with no values; cancelling returns null and the
     * text is left as it was.
     */
    @Override
    public final void actionPerformed(ActionEvent e) {
        if (dialog == null) {
            dialog = new ArrayDialog();
        }
        double[] values = dialog.showDialog(textField.getValue());
        if (values != null) {
            textField.setValue(values);
        }
    }

    private static class ArrayTextField extends VerifiedTextField {

        public void setValue(double[] value) {
            String text = StringUtil.toString(value);
            setText(text);
        }

        @Override
        public void validateContent() {
            setContentValid(getValue() != null);
        }

        /**
         * Returns an empty array for blank text and null when parsing throws
         * NumberFormatException, which validateContent treats as invalid.
         */
        public double[] getValue() {
            String s = getText().trim();
            if (s.length() == 0) {
                return new double[0];
            }
            double[] d = null;
            try {
                d = StringUtil.parseDoubleArray(s);
            } catch (NumberFormatException ne) {
            }
            return d;
        }

    }
    
    /**
     * Modal-style editor showing one row per value, with cut, copy, paste and row insert/delete
     * actions in its toolbar.
     */
    private static class ArrayDialog extends AbstractDialog {

        private static final String ACTION_INSERT_ROWS = "insert-rows";
        private static final String ACTION_DELETE_ROWS = "delete-rows";
        JXTable table;
        private ArrayTableModel model;

        public ArrayDialog() {
            this.setTitle(BelbezoLibMessages.getString("DoubleArrayTextField.ArrayDialogTitle"));
        }
        
        @Override
        protected void createActions() {
            AbstractAction action = new InsertRowsAction();
            getActionMap().put(ACTION_INSERT_ROWS, action);
            action = new DeleteRowsAction();
            getActionMap().put(ACTION_DELETE_ROWS, action);
        }
        
        @Override
        public Dimension getDefaultSize() {
            return new Dimension(300, 400);
        }

        /**
         * Uses the table's own cut, copy and paste actions, so the table must already exist when
         * the toolbar is built.
         */
        @Override
        protected JToolBar getToolBar() {
            JToolBar toolBar = ComponentFactory.createToolBar();
            toolBar.add(table.getActionMap().get("cut"));
            toolBar.add(table.getActionMap().get("copy"));
            toolBar.add(table.getActionMap().get("paste"));
            toolBar.add(getActionMap().get(ACTION_INSERT_ROWS));            
            toolBar.add(getActionMap().get(ACTION_DELETE_ROWS));            
            return toolBar;
        }

        @Override
        protected JComponent createView() {
            return ComponentFactory.createScrollPane(table);
        }

        @Override
        protected void createComponents() {
            model = new ArrayTableModel();
            table = ComponentFactory.createTable(model);
            // Removing the header leaves a plain two-column grid: row number and value.
            table.setTableHeader(null);
        }

        @Override
        public void confirm() {
            // Table editing is stopped before closing, and showDialog reads the model only after
            // that.
            GUIUtil.stopEditing(table);
            super.confirm();
        }

        @Override
        public void cancel() {
            GUIUtil.stopEditing(table);
            super.cancel();
        }

        /**
         * Reloads the model on every call, so each opening starts from the given values; returns
         * null unless confirmed.
         */
        public double[] showDialog(double[] values) {
            model.init(values);
            super.showDialog();
            if (isConfirmed()) {
                return model.getData();
            } else {
                return null;
            }
        }
        
        public class InsertRowsAction extends AbstractAction {
            
            public InsertRowsAction() {
                ActionRepository.decorate(this, "InsertRowsAction");
            }

            @Override
            public void actionPerformed(ActionEvent ae) {                
                // Each selected row gets an empty row inserted at its index.
                int[] selected = table.getSelectedRows();
                model.insert(selected);
            }
        }
        
        public class DeleteRowsAction extends AbstractAction {
            
            public DeleteRowsAction() {                
                ActionRepository.decorate(this, "DeleteRowsAction");
            }

            @Override
            public void actionPerformed(ActionEvent ae) {                
                int[] selected = table.getSelectedRows();
                model.delete(selected);
            }
        }
    }

    /**
     * Row i shows number i+1 and the value at index i. The list may hold nulls for empty rows, and
     * one extra row past its end lets the user append.
     */
    private static class ArrayTableModel extends AbstractTableModel {

        private List<Double> data;

        public void init(double[] data) {
            // Text that does not parse opens an empty list
            this.data = CollectionUtil.asList(data != null ? data : new double[0]);
            // Padding to 20 gives the user empty rows to fill; nulls are removed again by getData.
            while (this.data.size() < 20) {
                this.data.add(null);
            }
            fireTableDataChanged();
        }
        
        @Override
        public int getRowCount() {
            // One more than the list size, so there is always a trailing empty row to type into.
            return data != null ? data.size() + 1 : 0;
        }

        @Override
        public int getColumnCount() {
            return 2;
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            if (columnIndex == 0) {
                return rowIndex + 1;
            } else {
                if (rowIndex < data.size()) {
                    return data.get(rowIndex);
                } else {
                    return null;
                }
            }
        }

        /**
         * Sorted and removed from the highest index down, so each removal does not shift rows
         * still to be removed; for rows {1,3}, index 3 goes before index 1. Selecting the trailing
         * extra row removes nothing.
         */
        public void delete(int[] rows) {
            Arrays.sort(rows);
            for (int i = rows.length - 1; i >= 0; i--) {
                if (rows[i] < data.size()) {
                    data.remove(rows[i]);
                }
            }
            fireTableDataChanged();
        }

        /**
         * Inserted in ascending order; for rows {2,5} a null goes in at 2, then at 5, which after
         * the first insert is the row that was at 4.
         */
        public void insert(int[] rows) {
            Arrays.sort(rows);
            for (int i = 0; i < rows.length; i++) {
                data.add(rows[i], null);
            }
            fireTableDataChanged();
        }

        /**
         * Works on a copy so the model keeps its empty rows; for example [1.5, null, 2.0, null]
         * yields {1.5, 2.0}.
         */
        public double[] getData() {
            List<Double> data = new ArrayList<Double>(this.data);
            Iterator<Double> i = data.iterator();
            while (i.hasNext()) {
                if (i.next() == null) {
                    i.remove();
                }
            }
            return CollectionUtil.toArray(data);
        }

        @Override
        public Class<?> getColumnClass(int columnIndex) {
            return Double.class;
        }

        /**
         * Only the value column is editable; the row numbers are derived from the index.
         */
        @Override
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            return columnIndex == 1;
        }
        
        @Override
        public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
            // Editing the trailing row grows the list first; with 20 entries, setting row 20
            // appends one null, stores the value, and fires rows 20 to 20 as inserted.
            int insertedCount = 0;
            while (rowIndex >= data.size()) {
                data.add(null);
                insertedCount++;
            }
            data.set(rowIndex, (Double)aValue);
            if (insertedCount > 0) {
                fireTableRowsInserted(data.size() - insertedCount, data.size() - 1);
            } else {
                fireTableCellUpdated(rowIndex, columnIndex);
            }
            super.setValueAt(aValue, rowIndex, columnIndex);
        }
    }

    /**
     * Shows the field on its own for manual testing.
     */
    public static void main(String[] args) {
        final DoubleArrayTextField field = new DoubleArrayTextField();
        GUIUtil.showPanel(field);
    }
}
