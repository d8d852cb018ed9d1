/*
 * Toggle action tied to one view id: selecting it opens the view through the workbench view
 * manager, deselecting it closes that view.
 */
package se.belbezo.facilialib.gui.workbench;

import java.awt.event.ItemEvent;

import se.belbezo.facilialib.gui.util.AbstractStateAction;

public class ShowViewAction extends AbstractStateAction
{

    private final String viewId;

    public ShowViewAction(String key, String viewId)
    {
        // Starts unselected.
        this(key, viewId, false);
    }

    public ShowViewAction(String key, String viewId, boolean selected)
    {
        super(key, "view"); //$NON-NLS-1$
        this.viewId = viewId;
        setSelected(selected);
    }

    @Override
    public void actionSelected(ItemEvent e)
    {
        if (e.getStateChange() == ItemEvent.SELECTED)
        {
            // If view is already opened, action is just a way of bringing
            // focus
            Workbench.getViewManager().openView(viewId);
        }
        else
        {
            // Any state change other than SELECTED closes the view by its id.
            Workbench.getViewManager().closeView(viewId);
        }
    }

}
