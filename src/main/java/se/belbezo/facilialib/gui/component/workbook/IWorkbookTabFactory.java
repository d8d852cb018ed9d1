/*
 * Builds the component that WorkbookPanel shows as a sheet's tab content.
 */
package se.belbezo.facilialib.gui.component.workbook;

import java.awt.Component;

public interface IWorkbookTabFactory<T> {

  public Component createComponent(WorkbookPanel<T> panel, int idx, String sheetName);
}
