/*
 * Contract for a list of named sheets, each with a model of type T. It is also a
 * SingleSelectionModel, so a tabbed pane can share its selection. Changes are announced to
 * property listeners under the names below.
 */
package se.belbezo.facilialib.gui.component.workbook;

import java.beans.PropertyChangeListener;

import javax.swing.SingleSelectionModel;

public interface IWorkbookModel<T> extends SingleSelectionModel {
  public static final String PROPERTY_SHEET_ADDED = "sheet-added";
  public static final String PROPERTY_SHEET_REMOVED = "sheet-removed";
  public static final String PROPERTY_SHEET_RENAMED = "sheet-renamed";
  
  public void addSheet(int idx, String sheetName);
  public void removeSheet(int idx);
  public String getSheetName(int idx);
  public void setSheetName(int idx, String sheetName);
  public T getSheet(int idx);
  public int getNumberOfSheets();
  
  public void addPropertyChangeListener(PropertyChangeListener listener);
  public void removePropertyChangeListener(PropertyChangeListener listener);
}
