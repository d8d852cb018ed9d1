/*
 * Keeps an ordered list of sheet names beside a list of per-sheet models, and also serves as a
 * tabbed pane's single-selection model. Each add, remove or rename updates the lists first. It
 * then fires an indexed property event with the sheet index and the old and new name, which
 * listeners use to mirror the change.
 */
package se.belbezo.facilialib.gui.component.workbook;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultSingleSelectionModel;

public class AbstractWorkbookModel<T> extends DefaultSingleSelectionModel
    implements IWorkbookModel<T> {

  /**
   * Both lists stay the same length, and index i in each describes the same sheet.
   */
  List<String> sheets = new ArrayList<String>();
  List<T> models = new ArrayList<T>();
  PropertyChangeSupport support = new PropertyChangeSupport(this);

  public void addSheet(int idx, String sheetName) {
    sheets.add(idx, sheetName);
    models.add(idx, createModel(idx, sheetName));
    fireSheetAdded(idx, sheetName);
  }

  /**
   * Returns null here, so sheets have no model unless a subclass overrides this hook.
   */
  protected T createModel(int idx, String sheetName) {
    return null;
  }

  public void removeSheet(int idx) {
    final String name = sheets.get(idx);
    sheets.remove(idx);
    models.remove(idx);
    fireSheetRemoved(idx, name);
  }

  public String getSheetName(int idx) {
    return sheets.get(idx);
  }

  public void setSheetName(int idx, String sheetName) {
    final String oldName = sheets.get(idx);
    sheets.set(idx, sheetName);
    fireSheetRenamed(idx, oldName, sheetName);
  }

  public T getSheet(int idx) {
    return models.get(idx);
  }

  public int getNumberOfSheets() {
    return sheets.size();
  }

  protected void fireSheetAdded(int idx, String name) {
    support.fireIndexedPropertyChange(PROPERTY_SHEET_ADDED, idx, null, name);
  }
  
  protected void fireSheetRemoved(int idx, String name) {
    support.fireIndexedPropertyChange(PROPERTY_SHEET_REMOVED, idx, name, null);
  }

  protected void fireSheetRenamed(int idx, String oldName, String newName) {
    // Renaming a sheet to an equal non-null name notifies no one, because PropertyChangeSupport
    // drops events whose old and new values are equal.
    support.fireIndexedPropertyChange(PROPERTY_SHEET_RENAMED, idx, oldName, newName);
  }

  public void clear() {
    // Goes backwards so the remaining indices stay valid; with three sheets, removal events arrive
    // for 2, then 1, then 0.
    for (int idx = sheets.size() -1; idx >= 0; idx--) {
      removeSheet(idx);
    }
  }
  @Override
  public void addPropertyChangeListener(PropertyChangeListener listener) {
    support.addPropertyChangeListener(listener);
  }

  @Override
  public void removePropertyChangeListener(PropertyChangeListener listener) {
    support.removePropertyChangeListener(listener);
  }
}
