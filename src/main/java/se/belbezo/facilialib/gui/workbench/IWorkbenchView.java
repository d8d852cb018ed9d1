package se.belbezo.facilialib.gui.workbench;

import javax.swing.Icon;
import javax.swing.JComponent;

/**
 * Extra layer on top of just adding View as a component.
 */
public interface IWorkbenchView
{
    String getId();

    Icon getIcon();

    /**
     * This is the component actually placed in the workbench, which can differ from the view
     * object.
     */
    JComponent getViewComponent();

    /**
     * Callback for when a view is about to be shown, for example when the
     * corresponding tab in the tabstrip is selected.
     */
    void notifyAboutToShow();

    /**
     * Callback for when a view is about to be hidden, for example when the
     * corresponding tab in the tabstrip is deselected.
     */
    void notifyAboutToHide();
}
