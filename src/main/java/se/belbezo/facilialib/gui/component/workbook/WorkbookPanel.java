/*
 * Shows an IWorkbookModel as a JIDE tabbed pane with tabs along the bottom, one per sheet. When
 * canAdd is set, a trailing disabled tab holds a button that appends a sheet. User actions such as
 * closing, adding or finishing an inline rename change only the model. The model's indexed
 * property events then reach Handler, which inserts, removes or retitles tabs, taking tab content
 * from the IWorkbookTabFactory. The pane also uses the model as its selection model, so views
 * sharing one model share their sheets and selection, and the silent flag keeps Handler from
 * reacting to events caused by its own changes.
 */
package se.belbezo.facilialib.gui.component.workbook;

import com.jidesoft.swing.JideTabbedPane;
import com.jidesoft.swing.TabEditingEvent;
import com.jidesoft.swing.TabEditingListener;
import com.jidesoft.swing.TabEditingValidator;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.beans.IndexedPropertyChangeEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashSet;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import se.belbezo.facilialib.db.WorkbookWrapper;
import se.belbezo.facilialib.gui.component.AbstractPanel;
import se.belbezo.facilialib.gui.component.ComponentFactory;
import se.belbezo.facilialib.gui.component.Labels;
import se.belbezo.facilialib.gui.util.GUIUtil;
import se.belbezo.facilialib.gui.util.dialogs.Dialogs;
import se.belbezo.facilialib.gui.workbench.ActionRepository;

public class WorkbookPanel<M> extends AbstractPanel {

  protected JideTabbedPane tabbedPane;
  /**
   * The model is the source of truth for the sheets; tabs change only in response to its events.
   */
  protected IWorkbookModel<M> model;
  protected IWorkbookTabFactory<M> tabFactory;
  /**
   * Only setModel reads this flag, so changing it takes effect at the next setModel call.
   */
  private boolean canAdd;
  private boolean tabsEditable;
  /**
   * Set while Handler applies a change, so events that change triggers back into Handler are
   * ignored.
   */
  private boolean silent;
  private Handler handler;

  public class CloseAction extends AbstractAction {

    public CloseAction() {
      super(Labels.CLOSE);
    }

    public void actionPerformed(ActionEvent e) {
      // Removes the sheet from the model only; Handler drops the tab when the removal event
      // arrives.
      if (Dialogs.confirm("Are you sure that you want to remove this tab?")) {
        final int selected = tabbedPane.getSelectedIndex();
        model.removeSheet(selected);
      }
    }
  }

  public WorkbookPanel(boolean canAdd) {
    setCanAdd(canAdd);
  }

  public void setCanAdd(boolean canAdd) {
    this.canAdd = canAdd;
  }

  @Override
  protected void initializer() {
    handler = new Handler();
  }

  @Override
  protected void createComponents() {
    tabbedPane = ComponentFactory.createTabbedPane(JTabbedPane.BOTTOM);
    tabbedPane.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
    tabbedPane.setShowCloseButtonOnSelectedTab(true);
    tabbedPane.setCloseAction(new CloseAction());
    tabbedPane.setShowCloseButton(true);
    tabbedPane.setShowCloseButtonOnTab(true);
    tabbedPane.addTabEditingListener(handler);
    // The default model is empty, so no tab is built before the factory is set on the next line.
    setModel(new AbstractWorkbookModel<M>());
    setWorkbookTabFactory(new DefaultWorkbookTabFactory());
  }

  @SuppressWarnings({ "rawtypes", "unchecked" })
  public void setWorkbookTabFactory(IWorkbookTabFactory factory) {
    this.tabFactory = factory;
  }

  public IWorkbookModel<M> getModel() {
    return model;
  }

  public void setModel(IWorkbookModel<M> model) {
    // Detaches from the old model first, or its later changes would still add and remove tabs
    // here.
    if (this.model != null) {
      this.model.removePropertyChangeListener(handler);
    }
    this.model = model;
    if (this.model != null) {
      model.addPropertyChangeListener(handler);
    }
    // Tabs are rebuilt from scratch: the add tab comes first, then one tab per sheet is inserted
    // before it, so tab i shows sheet i.
    tabbedPane.removeAll();
    if (canAdd) {
      createAddTabComponent();
    }
    if (model != null) {
      // The workbook model also becomes the pane's selection model, so panels sharing one model
      // share their selected tab.
      tabbedPane.setModel(model);
      for (int idx = 0; idx < model.getNumberOfSheets(); idx++) {
        addTab(idx, model.getSheetName(idx));
      }
    }
  }

  protected void createAddTabComponent() {
    // Placeholder content for the disabled "add sheet" tab
    JPanel emptyP = ComponentFactory.createPanel(new BorderLayout());
    emptyP.setSize(100, 100);
    emptyP.setBackground(Color.green);
    tabbedPane.addTab("", emptyP);

    AbstractButton addTabB = ComponentFactory.createButton(new AddTabAction());
    addTabB.setContentAreaFilled(false);
    addTabB.setFocusable(false);
    addTabB.setBorderPainted(false);
    addTabB.setPreferredSize(new Dimension(16, 16));
    addTabB.setSize(new Dimension(16, 16));
    // The add tab is last when created; later sheet tabs are inserted before it, which keeps it at
    // the end.
    final int idx = tabbedPane.getTabCount() - 1;
    tabbedPane.setTabComponentAt(idx, addTabB);
    // Disabled so it cannot be selected as a sheet; its button component runs AddTabAction.
    tabbedPane.setEnabledAt(idx, false);
    tabbedPane.setTabEditingValidator(new TabEditingValidator() {
      @Override
      public boolean shouldStartEdit(int tabIndex, MouseEvent e) {
        return true;
      }

      @Override
      public boolean isValid(int tabIndex, String tabTitle) {
        // Rejects blank titles and any title that WorkbookWrapper.isAllowedSheetName refuses.
        if (tabTitle.trim().length() == 0
            || !WorkbookWrapper.isAllowedSheetName(tabTitle)) {
          return false;
        }
        // Compares the trimmed title case-insensitively with every tab, skipping the selected one
        // rather than tabIndex; renaming to "sheet 1" fails if another tab shows "Sheet 1".
        for (int i = 0; i < tabbedPane.getTabCount(); i++) {
          if (tabTitle.trim().equalsIgnoreCase(
              tabbedPane.getDisplayTitleAt(i))
              && i != tabbedPane.getSelectedIndex()) {
            return false;
          }
        }
        return true;
      }

      public boolean alertIfInvalid(int tabIndex, String tabTitle) {
        // Uses the same name and duplicate checks as isValid, without the separate blank test, and
        // shows an error dialog naming the title on each failure.
        boolean allowed = WorkbookWrapper.isAllowedSheetName(tabTitle);
        if (!allowed) {
          Dialogs.error(
              "Invalid Tab Title",
              "'" + tabTitle + "' is an invalid name for a tab title.");
          return false;
        }
        for (int i = 0; i < tabbedPane.getTabCount(); i++) {
          if (tabTitle.trim().equalsIgnoreCase(
              tabbedPane.getDisplayTitleAt(i))
              && i != tabbedPane.getSelectedIndex()) {
            Dialogs.error("Invalid Tab Title",
                "There is already a tab with the title of '" + tabTitle
                    + "'.");
            return false;
          }
        }
        return true;
      }
    });
  }

  @Override
  protected JPanel createView() {
    JPanel panel = ComponentFactory.createPanel(new BorderLayout());
    panel.add(tabbedPane);
    return panel;
  }

  public boolean isTabsEditable() {
    return tabsEditable;
  }

  public void setTabsEditable(boolean tabsEditable) {
    this.tabsEditable = tabsEditable;
    // Close buttons are recomputed now, but only tabs added later are marked closable in addTab.
    tabbedPane.setTabEditingAllowed(tabsEditable);
    checkCanClose();
  }

  private void checkCanClose() {
    // When the add tab is present, a count above 2 means at least two sheets, so a lone sheet
    // shows no close button.
    final boolean canClose = tabsEditable && tabbedPane.getTabCount() > 2;
    tabbedPane.setShowCloseButton(canClose);
  }
  
  private void removeTab(int idx) {
    tabbedPane.removeTabAt(idx);
  }

  private void addTab(int idx, String sheetName) {
    // idx must be the sheet's model index, which is also its tab index because sheet tabs come
    // before the add tab.
    final Component sheetComponent = tabFactory.createComponent(this, idx, sheetName);
    tabbedPane.insertTab(sheetName, null, sheetComponent, null, idx);
    if (tabsEditable) {
      tabbedPane.setTabClosableAt(idx, true);
    }
    // Each new tab becomes selected, so adding a sheet switches the view to it.
    tabbedPane.setSelectedIndex(idx);
    checkCanClose();
  }
  
  public int getSelectedSheet() {
    return tabbedPane.getSelectedIndex();
  }

  public static void main(String[] args) {
    // Demo: two panels share one model, so a sheet added, closed or renamed in either appears in
    // both; only the second allows tab editing.
    WorkbookPanel<Object> panel1 = new WorkbookPanel<Object>(true);
    WorkbookPanel<Object> panel2 = new WorkbookPanel<Object>(true);
    panel2.setTabsEditable(true);
    AbstractWorkbookModel<Object> model = new AbstractWorkbookModel<Object>();
    panel1.setModel(model);
    panel2.setModel(model);
    GUIUtil.showPanel(new JSplitPane(JSplitPane.VERTICAL_SPLIT, panel1.getView(), panel2.getView()));
  }

  public class AddTabAction extends AbstractAction {

    public AddTabAction() {
      ActionRepository.decorate(this, "CreateAction");
      putValue(Action.NAME, "");
    }

    public void actionPerformed(ActionEvent e) {
      // Appends after the last sheet, named by the first "Sheet n" not in use; with sheets 0 to 2
      // the new one is "Sheet 3".
      final int index = model.getNumberOfSheets();
      // Names compare trimmed and lower-cased, so a sheet renamed " SHEET 1 " still blocks "Sheet
      // 1"; with Sheet 0 and Sheet 2 present, the loop picks 1.
      final Set<String> names = new HashSet<String>();
      for (int i = 0; i < index; i++) {
        names.add(model.getSheetName(i).trim().toLowerCase());
      }
      int n = 0;
      while (names.contains("sheet " + n)) {
        n++;
      }
      // Handler creates the tab itself when the model's added event arrives.
      model.addSheet(index, "Sheet " + n);
    }
  }

  /**
   * @return the tabbedPane
   */
  public JTabbedPane getTabbedPane() {
    return tabbedPane;
  }

  public Component getComponentAt(int idx) {
    Component c = tabbedPane.getComponentAt(idx);
    // Unwraps a scroll pane around the tab content to its viewport view; other components are
    // returned as they are.
    if (c instanceof JScrollPane) {
      c = ((JScrollPane) c).getViewport().getView();
    }
    return c;
  }
  
  /**
   * Works in both directions: model events update the tabs, and finished tab edits update the
   * model.
   */
  private class Handler implements PropertyChangeListener, TabEditingListener {
    
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
      // Skipped while silent is set, which is the case when editingStopped has just pushed this
      // same rename into the model.
      if (!silent) {
        try {
          silent = true;
          final String name = evt.getPropertyName();
          if (IWorkbookModel.PROPERTY_SHEET_ADDED.equals(name)) {
            // The cast requires the model to fire IndexedPropertyChangeEvent, as
            // AbstractWorkbookModel does.
            final int idx = ((IndexedPropertyChangeEvent) evt).getIndex();
            addTab(idx, (String) evt.getNewValue());
          } else if (IWorkbookModel.PROPERTY_SHEET_REMOVED.equals(name)) {
            final int idx = ((IndexedPropertyChangeEvent) evt).getIndex();
            removeTab(idx);
          } else if (IWorkbookModel.PROPERTY_SHEET_RENAMED.equals(name)) {
            final int idx = ((IndexedPropertyChangeEvent) evt).getIndex();
            final String title = (String) evt.getNewValue();
            if (tabsEditable && tabbedPane.getTabComponentAt(idx) instanceof JTextField) {
              // A JTextField tab component gets the new text directly; other tabs use the title.
              final JTextField textField = (JTextField) tabbedPane.getTabComponentAt(idx);
              textField.setText(title);
            } else {
              tabbedPane.setTitleAt(idx, title);
            }
          }
        } finally {
          silent = false;
        }
      }
      // Runs even for ignored or echoed events, so the close button follows every change in the
      // sheet count.
      checkCanClose();
    }

    @Override
    public void editingCanceled(TabEditingEvent event) {
    }

    @Override
    public void editingStarted(TabEditingEvent event) {
    }

    @Override
    public void editingStopped(TabEditingEvent event) {
      if (!silent) {
        try {
          silent = true;
          // Setting silent makes Handler ignore the rename event that this setSheetName fires, so
          // the echo does not touch the tab.
          model.setSheetName(event.getTabIndex(), event.getNewTitle());
        } finally {
          silent = false;
        }
      }
    }
  }
}
