/*
 * Toggles a JXCollapsiblePane and keeps the action's name and small icon in step with the pane's
 * collapsed state. It starts from the pane's current state and listens to the pane's "collapsed"
 * property, so changes made by other code are reflected too. Icons are supplied through the
 * "expandIcon" and "collapseIcon" keys; while collapsed the action shows the expand icon,
 * otherwise the collapse icon.
 */
package se.belbezo.facilialib.gui.component;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.jdesktop.swingx.JXCollapsiblePane;

/**
 * Action that toggles a JXCollapsiblePane and updates its name and icon to
 * the collapsed state of the pane.
 */
@SuppressWarnings("serial")
public class ExpandAction extends AbstractAction implements PropertyChangeListener {

  private final JXCollapsiblePane pane;
  private final String expandedText;
  private final String collapsedText;

  public ExpandAction(JXCollapsiblePane pane, String expandedText, String collapsedText) {
    // The initial name is chosen from the pane's state at construction, before any property change
    // arrives.
    super(pane.isCollapsed() ? collapsedText : expandedText);

    this.expandedText = expandedText;
    this.collapsedText = collapsedText;
    this.pane = pane;
    pane.addPropertyChangeListener("collapsed", this);
  }

  @Override
  public void putValue(String key, Object newValue) {
    // Refreshes SMALL_ICON whenever either icon key is set, so icons can be supplied after
    // construction. updateIcon sets a different key, so it does not call back into itself here.
    super.putValue(key, newValue);
    // update icon when the icon changes
    if ("expandIcon".equals(key) || "collapseIcon".equals(key)) {
      updateIcon();
    }
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    // Only flips the pane; the name and icon update through the property change that follows.
    pane.setCollapsed(!pane.isCollapsed());
  }

  @Override
  public void propertyChange(PropertyChangeEvent evt) {
    updateIcon();
    updateText();
  }

  private void updateText() {
    if (pane.isCollapsed()) {
      putValue(Action.NAME, collapsedText);
    } else {
      putValue(Action.NAME, expandedText);
    }
  }

  void updateIcon() {
    if (pane.isCollapsed()) {
      putValue(Action.SMALL_ICON, getValue("expandIcon"));
    } else {
      putValue(Action.SMALL_ICON, getValue("collapseIcon"));
    }
  }
  

}
