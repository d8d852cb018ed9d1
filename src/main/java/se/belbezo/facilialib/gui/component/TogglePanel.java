/*
 * Wraps content in a SwingX collapsible pane inside a titled panel, with animation off and no
 * borders. The title bar carries a right-aligned toolbar and a button bound to the pane's own
 * toggle action, which shows or hides the content. The setters pass straight to the pane, the
 * title or the toggle action. They rely on the fields built in createView, so the view must be
 * created first.
 */
package se.belbezo.facilialib.gui.component;

import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Insets;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jdesktop.swingx.JXCollapsiblePane;
import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.JXTitledPanel;

import se.belbezo.facilialib.resources.Resources;

/**
 * Reusable panel that uses the <code>JXCollapsiblePane</code> to show and hide its contents.
 *
 */

public class TogglePanel extends AbstractPanel {
    private JXCollapsiblePane collapsiblePane;
    private JPanel toolbarP;
    private JXTitledPanel panel;

    @Override
    protected JComponent createView() {
        collapsiblePane = new JXCollapsiblePane();
        collapsiblePane.setAnimated(false);
        ((JComponent) collapsiblePane.getContentPane()).setBorder(
                BorderFactory.createEmptyBorder());
        panel = ComponentFactory.createTitledPanel("", collapsiblePane);
        panel.setBorder(BorderFactory.createEmptyBorder());
        // The titled panel's first child is used as its title bar, and the toolbar and toggle
        // button are added to it.
        JPanel titlePanel = (JXPanel) panel.getComponent(0);
        toolbarP = ComponentFactory.createPanel(new FlowLayout(FlowLayout.RIGHT, 5, 0));
        toolbarP.setOpaque(false);
        toolbarP.setBorder(BorderFactory.createEmptyBorder());
        // Both the collapse and expand icons use the same image, so only the text set below tells
        // the user what the button does.
        Action toggleAction = collapsiblePane.getActionMap().get(JXCollapsiblePane.TOGGLE_ACTION);
        toggleAction.putValue("collapseIcon",
                Resources.getImageIcon("se/belbezo/facilialib/resources/images/toolbar/small/Editor16.png"));
        toggleAction.putValue("expandIcon",
                Resources.getImageIcon("se/belbezo/facilialib/resources/images/toolbar/small/Editor16.png"));
        AbstractButton toggleB = createToolBarButton(toggleAction);
        toggleB.setText(Labels.TOGGLE);
        titlePanel.add(toolbarP);
        titlePanel.add(toggleB);

        return panel;
    }

    public void setContentPane(Container content) {
        collapsiblePane.setContentPane(content);
    }

    public void setTitle(String title) {
        panel.setTitle(title);
    }

    public void setToggleText(String toggle) {
        // Changing the action's name also updates the label of the toggle button, which is bound
        // to that action.
        collapsiblePane.getActionMap().get(JXCollapsiblePane.TOGGLE_ACTION).putValue(Action.NAME, toggle);
    }

    @Override
    protected void createComponents() {
        super.createComponents();
    }

    /**
     * Every toolbar button, the toggle included, gets the same small margins and a painted border
     * and content area, while staying non-opaque.
     */
    private AbstractButton createToolBarButton(Action action) {
        AbstractButton button = ComponentFactory.createTinyToolBarButton(action, toolbarP);
        button.setMargin(new Insets(1, 2, 0, 1));
        button.setContentAreaFilled(true);
        button.setBorderPainted(true);
        button.setOpaque(false);
        return button;
    }

    public void setCollapsed(boolean b) {
        collapsiblePane.setCollapsed(b);
    }

    public void setDirection(JXCollapsiblePane.Direction d) {
        collapsiblePane.setDirection(d);
    }

    public AbstractButton addToolBarButton(Action action) {
        AbstractButton button = createToolBarButton(action);
        toolbarP.add(button);
        return button;
    }
}
