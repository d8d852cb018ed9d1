/*
 * Turns a list of beans into a Swing table model: each bean is one row, and an IBeanModel supplies
 * column count, names, classes, values, editability and defaults by column index. The list passed
 * to setBeans is stored as given, so clear, add, remove and set change that same list and then
 * fire the matching table event so attached views repaint. With no list set, the model reports
 * zero rows, null values and no editable cells.
 */
package se.belbezo.facilialib.gui.component.table;

import java.util.List;

import javax.swing.table.AbstractTableModel;

public class BeanTableModelAdapter<V> extends AbstractTableModel implements IBeanTableModel<V> {

    /**
     * Needed by every column-level method; the no-argument constructor leaves it null, so it must
     * be assigned before the table asks for columns.
     */
    protected IBeanModel<V> beanModel;
    protected List<V> beans;
    /**
     * A master switch: when false, no cell is editable whatever the bean model says.
     */
    boolean editable = true;

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public BeanTableModelAdapter() {
        beanModel = null;
    }

    public BeanTableModelAdapter(IBeanModel<V> beanModel) {
        this.beanModel = beanModel;
    }

    public List<V> getBeans() {
        return beans;
    }

    public void setBeans(List<V> beans) {
        this.beans = beans;
        fireTableDataChanged();
    }

    @Override
    public int getRowCount() {
        return beans != null ? beans.size() : 0;
    }

    @Override
    public int getColumnCount() {
        return beanModel.getAttributeCount();
    }

    @Override
    public Object getValueAt(int row, int col) {
        return beans != null ? beanModel.getAttribute(col, beans.get(row)) : null;
    }

    @Override
    public Class<?> getColumnClass(int col){
        return beanModel.getAttributeClass(col);
    }

    @Override
    public boolean isCellEditable(int row, int col) {
        if (beans != null && editable) {
            return beanModel.isEditable(col, beans.get(row));
        } else {
            return false;
        }
    }

    @Override
    public void setValueAt(Object value, int row, int col) {
        if (beans == null) {
            return;
        }

        beanModel.setAttribute(value, col, beans.get(row));
        fireTableCellUpdated(row, col);
    }

    /**
     * Empties the caller's list itself rather than dropping the reference, then fires a full data
     * change.
     */
    public void clear() {
        if (beans != null) {
            beans.clear();
        }
        fireTableDataChanged();
    }

    /**
     * Appends by inserting at the current size, so a list of 3 beans gets the new one at index 3
     * with a one-row insert event; this and the other list mutators need setBeans to have been
     * called first.
     */
    public void add(V bean) {
        add(beans.size(), bean);
    }

    public void remove(V bean) {
        int index = beans.indexOf(bean);
        remove(index);
    }

    public void remove(int i) {
        beans.remove(i);
        fireTableRowsDeleted(i,i);
    }

    public void add(int i, V bean) {
        beans.add(i,bean);
        fireTableRowsInserted(i,i);
    }

    public void set(int i, V bean) {
        beans.set(i,bean);
        fireTableRowsUpdated(i,i);
    }

    public boolean contains(V value) {
        return beans.contains(value);
    }

    @Override
    public String getColumnName(int col) {
        return beanModel.getAttributeName(col);
    }

    @Override
    public V getBeanAt(int row) {
        return beans != null ? beans.get(row) : null;
    }

    @Override
    public Object getPrototypeValue(int col) {
        return beanModel.getPrototypeValue(col);
    }

    @Override
    public V createEmptyValue() {
        return beanModel.createEmptyValue();
    }

    @Override
    public boolean isVisibleByDefault(int col) {
        return beanModel.isVisibleByDefault(col);
    }

    public int indexOf(Object o) {
        return beans!=null?beans.indexOf(o):-1;
    }
}
