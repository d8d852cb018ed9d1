/*
 * Cell editor built on a JComboBox that records where the current edit takes place. When editing
 * starts it stores the view and model row and column and the table, copies the table's font and
 * loads the value through setValue, which subclasses override. When editing stops it first commits
 * any typed text and then clears the stored table.
 */
package se.belbezo.facilialib.gui.component.table;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTable;

import se.belbezo.facilialib.gui.component.ComponentFactory;

public class ComboBoxTableCellEditor<T extends JComboBox> extends DefaultCellEditor{

    /**
     * Set at each edit start and kept afterwards, so they describe the most recent edit.
     */
    private int viewColumn;
    private int modelColumn;
    private int viewRow;
    private int modelRow;
    private JTable table;

    public ComboBoxTableCellEditor() {
        this((T)ComponentFactory.createComboBox(new DefaultComboBoxModel()));
    }

    public ComboBoxTableCellEditor(T box) {
        this(box,false);
    }

    public ComboBoxTableCellEditor(T box, boolean editable) {
        super(box);
        box.setEditable(editable);
    }

    public T getComboBox() {
        return (T) editorComponent;
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        viewRow = row;
        viewColumn = column;
        // Conversion to model indices keeps them right when the table is sorted, filtered or has
        // moved columns.
        modelRow = table.convertRowIndexToModel(row);
        modelColumn = table.convertColumnIndexToModel(column);
        this.table = table;
        // Matches the combo's font to the table so the editor does not change text size in the
        // cell.
        getComboBox().setFont(table.getFont());
        setValue(value);
        return editorComponent;
    }

    public void setEditable(boolean editable) {
        getComboBox().setEditable(editable);
    }

    /**
     * Hook for subclasses to prepare the combo before the value is shown.
     */
    public void setValue(Object value) {
        delegate.setValue(value);
    }

    @Override
    public boolean stopCellEditing() {
        T comboBox = getComboBox();
        // In an editable combo, typed text stays in the editor until the combo handles an action
        // event, so this event moves it into the selected item before the value is read.
        if (comboBox.isEditable())
            comboBox.actionPerformed(new ActionEvent(comboBox.getEditor(),0,""));
        // After this, getTable returns null until the next edit starts.
        this.table = null;
        return super.stopCellEditing();
    }

    public int getViewColumn() {
        return viewColumn;
    }

    public int getModelColumn() {
        return modelColumn;
    }

    public int getViewRow() {
        return viewRow;
    }

    public int getModelRow() {
        return modelRow;
    }

    public JTable getTable() {
        return table;
    }
}
