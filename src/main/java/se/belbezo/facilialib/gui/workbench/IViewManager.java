package se.belbezo.facilialib.gui.workbench;

import javax.swing.JComponent;

/**
 * V is the view type that this manager opens and returns by id.
 */
public interface IViewManager<V>
{
    JComponent getViewport();

    /**
     * @return null if view can't be opened or found
     */
    V openView(String viewId);

    void openViewFor(Object selection);

    void closeView(String viewId);

    /**
     * Return null if view isn't opened
     */
    V getView(String viewId);

    V getSelectedView();

    void addViewManagerListener(IViewManagerListener listener);

    void removeViewManagerListener(IViewManagerListener listener);
}
