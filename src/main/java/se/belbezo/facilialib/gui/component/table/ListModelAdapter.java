package se.belbezo.facilialib.gui.component.table;

import javax.swing.DefaultListModel;
import javax.swing.ListModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.table.AbstractTableModel;

/**
 * A <code>ListModelAdapter</code> adapts a <code>ListModel</code>
 * to the <code>TableModel</code> interface. 
 * <p>
 * The columns are described by an <code>IBeanModel</code>, the rows
 * are the elements of the <code>ListModel</code>. Changes to the list model
 * are forwarded as table model events.
 * @see IBeanModel
 */
public class ListModelAdapter<V> extends AbstractTableModel {

    protected IBeanModel<V> beanModel;
    private ListModel<V> listModel;
    boolean editable = true;

    /**
     * Set whether the table model is editable or not
     *
     * @param editable true if cells may be edited
     */
    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    /**
     * Create a <code>ListModelAdapter</code> with no initial
     * list model or bean model.
     */
    public ListModelAdapter() {
        changeHandler = createChangeHandler();
        this.beanModel = null;
    }

    /**
     * Create a <code>ListModelAdapter</code> with 
     * <code>listModel</code> as the underlying list model.
     * @param listModel the model to adapt 
     * @param beanModel the bean model describing the table
     */
    public ListModelAdapter(ListModel<V> listModel, IBeanModel<V> beanModel) {
        // This must run before setListModel, which registers this handler on the new list model.
        changeHandler = createChangeHandler();
        this.beanModel = beanModel;
        setListModel(listModel);
    }

    /**
     * This is called from the constructors before the bean model and list model are
     * assigned, so overrides must not rely on that state.
     */
    protected ListDataListener createChangeHandler() {
        return new ListDataChangeHandler();
    }

//------------------------------------------------------------ Listener

    private ListDataListener changeHandler;

    /**
     * List events are forwarded with the same index range, because each row maps one to one onto a
     * list element.
     */
    private final class ListDataChangeHandler implements ListDataListener {

        @Override
        public void intervalAdded(ListDataEvent evt) {
            notifyRowsInserted(evt.getIndex0(), evt.getIndex1());
        }

        @Override
        public void intervalRemoved(ListDataEvent evt) {
            notifyRowsDeleted(evt.getIndex0(), evt.getIndex1());
        }

        @Override
        public void contentsChanged(ListDataEvent evt) {
            int firstRow = evt.getIndex0();
            int lastRow = evt.getIndex1();
            notifyRowsUpdated(firstRow, lastRow);
        }
    }

//------------------------------------------------------------ ListModel getter & setter

    /**
     * Get an assigned list model
     * @return the list model
     */
    public ListModel<V> getListModel() {
        return listModel;
    }

    /**
     * Assign a list model
     * @param newListModel the list model
     */
    public void setListModel(ListModel<V> newListModel) {
        ListModel<V> oldListModel = getListModel();
        // If the same model is assigned again, or null again, nothing is fired and the listener is
        // not added a second time.
        if (oldListModel == newListModel) {
            return;
        }
        if (oldListModel != null) {
            // Detach from the old model first so its later changes no longer raise events for this
            // table.
            oldListModel.removeListDataListener(changeHandler);
        }
        this.listModel = newListModel;
        // This fires after the field is assigned, so listeners that query getRowCount see the new
        // model's size.
        fireTableDataChanged();
        if (newListModel != null) {
            newListModel.addListDataListener(changeHandler);
        }
    }

    /**
     * Get an item from the list model
     *
     * @param index the index of the item
     * @return the item
     */
    public V getItem(int index) {
        return listModel.getElementAt(index);
    }

    /**
     * Get the index of a value in the list model
     *
     * @param value the value to look for
     * @return the index in the list model
     */
    public int indexOf(V value) {
        // The list model must be a DefaultListModel; any other type throws ClassCastException.
        return ((DefaultListModel)listModel).indexOf(value);
    }

//------------------------------------------------------------ TableModel contract

    @Override
    public int getRowCount() {
        // A null list model gives an empty table.
        return (listModel != null)
                ? listModel.getSize()
                : 0;
    }

    @Override
    public int getColumnCount() {
        // Columns come only from the bean model; the list model supplies only rows.
        return beanModel.getAttributeCount();
    }

    @Override
    public Object getValueAt(int row, int col) {
        return beanModel.getAttribute(col, listModel.getElementAt(row));
    }

    @Override
    public Class<?> getColumnClass(int col) {
        return beanModel.getAttributeClass(col);
    }

    @Override
    public boolean isCellEditable(int row, int col) {
        // When this adapter-wide flag is false, no cell is editable, whatever the bean model says.
        if(!editable)
            return false;
        return beanModel.isEditable(col, listModel.getElementAt(row));
    }

    @Override
    public void setValueAt(Object value, int row, int col) {
        beanModel.setAttribute(value, col, listModel.getElementAt(row));
        // The element is changed in place, so the list model raises no event of its own. This
        // event is the table's only notice of the change.
        fireTableCellUpdated(row, col);
    }

    @Override
    public String getColumnName(int col) {
        return beanModel.getAttributeName(col);
    }

    //------------------------------------------------------------ Event notification

    /**
     * <I>Delegates</I> to {@link #fireTableRowsInserted}.
     *
     * @param from the lower index of range
     * @param to the upper index of range
     */
    protected void notifyRowsInserted(int from, int to) {
        fireTableRowsInserted(from, to);
    }

    /**
     * <I>Delegates</I> to {@link #fireTableRowsDeleted}.
     *
     * @param from the lower index of range
     * @param to the upper index of range
     */
    protected void notifyRowsDeleted(int from, int to) {
        fireTableRowsDeleted(from, to);
    }

    /**
     * <I>Delegates</I> to {@link #fireTableRowsUpdated}.
     *
     * @param firstRow  the lower index of range
     * @param lastRow the upper index of range
     */
    protected void notifyRowsUpdated(int firstRow, int lastRow) {
        fireTableRowsUpdated(firstRow, lastRow);
    }

}
