package se.belbezo.facilialib.gui.component.table;

import javax.swing.table.TableModel;

/**
 * A table model suitable for beans
 */
public interface IBeanTableModel<V> extends TableModel {
    /**
     * Create an empty bean
     * @return an empty bean
     */
    V createEmptyValue();

    /**
     * Get a prototype value for an attribute number. This can be used to create cell renderers.
     * @param attributeNumber the attribute number
     * @return A value that represents a prototype value
     */
    Object getPrototypeValue(int attributeNumber);

    /**
     * Check whether an attribute should be visible by default
     * @param attributeNumber the attribute number
     * @return true if visible
     */
    boolean isVisibleByDefault(int attributeNumber);

    /**
     * Get the bean at the specified row
     * @param rowIndex the row index 
     * @return the bean
     */
    Object getBeanAt(int rowIndex);

}
