/*
 * A panel with an always-visible part and a collapsible extra part, plus a compact toggle button
 * below them. createComponents builds the parts, with the extra part collapsed at first, and
 * createView lays them out in one column, so it needs those fields set first. Subclasses supply
 * content by overriding createLessPanel and createMorePanel.
 */
package se.belbezo.facilialib.gui.component;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jdesktop.swingx.JXCollapsiblePane;

public class MoreOptionPanel
  extends AbstractPanel
{
  protected JXCollapsiblePane moreP;
  protected JPanel lessP;
  protected AbstractButton toggleB;


  @Override
  protected JComponent createView()
  {
    CellConstraints cc = new CellConstraints();
    // Rows: less panel, 3dlu gap, more panel, then the toggle button aligned right.
    PanelBuilder builder = new PanelBuilder(new FormLayout("pref:grow","pref:grow,3dlu,pref:grow,pref"));
    builder.add(lessP,cc.xy(1, 1,"f,f"));
    builder.add(moreP,cc.xy(1, 3,"f,f"));
    builder.add(toggleB,cc.xy(1, 4,"r,c"));
    return builder.getPanel();
  }

  @Override
  protected void createComponents()
  {
    lessP =createLessPanel();
    moreP = new JXCollapsiblePane();
    moreP.setContentPane(createMorePanel());
    moreP.setCollapsed(true);
    ExpandAction expandAction = new ExpandAction(moreP,Labels.LESS,Labels.MORE);
    toggleB = ComponentFactory.createCompactButton(expandAction);
    toggleB.setText(Labels.MORE);
    toggleB.setFocusPainted(false);
  }

  public JPanel createLessPanel()
  {
    return ComponentFactory.createPanel();
  }

  public JPanel createMorePanel()
  {
    return ComponentFactory.createPanel();
  }
}
