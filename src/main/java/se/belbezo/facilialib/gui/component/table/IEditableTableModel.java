/*
 * Lets a table model record and report whether an edit is in progress.
 */
package se.belbezo.facilialib.gui.component.table;

public interface IEditableTableModel {
    void setEditInProgress(boolean editInProgress);
    boolean isEditInProgress();
}
