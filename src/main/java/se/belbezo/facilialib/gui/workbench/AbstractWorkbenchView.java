/*
 * Base workbench view carrying an id and icon fixed at construction; its view component is the
 * panel from AbstractPanel.getView, and the show and hide callbacks are empty so subclasses
 * override only those they need.
 */
package se.belbezo.facilialib.gui.workbench;

import javax.swing.Icon;
import javax.swing.JComponent;

import se.belbezo.facilialib.gui.component.AbstractPanel;

/**
 * Abstract view holding an id and some utillity methods used by most views
 */
public class AbstractWorkbenchView extends AbstractPanel implements IWorkbenchView
{

    String id;
    Icon icon;

    public AbstractWorkbenchView(String id, Icon icon)
    {
        this.id = id;
        this.icon = icon;
    }

    public String getId()
    {
        return id;
    }

    public Icon getIcon()
    {
        return icon;
    }

    public JComponent getViewComponent()
    {
        return getView();
    }

    public void notifyAboutToShow()
    {}

    public void notifyAboutToHide()
    {}
}
