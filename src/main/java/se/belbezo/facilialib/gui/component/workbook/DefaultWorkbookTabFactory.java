/*
 * Gives every sheet a new empty JPanel, ignoring panel, index and name; WorkbookPanel installs it
 * by default.
 */
package se.belbezo.facilialib.gui.component.workbook;

import java.awt.Component;

import javax.swing.JPanel;

public class DefaultWorkbookTabFactory implements IWorkbookTabFactory<JPanel> {

  @Override
  public Component createComponent(WorkbookPanel<JPanel> panel, int idx,
      String sheetName) {
    return new JPanel();
  }
}
