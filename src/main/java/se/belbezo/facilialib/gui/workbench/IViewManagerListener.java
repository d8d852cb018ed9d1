/*
 * Callback through which a view manager reports changes to its views.
 */
package se.belbezo.facilialib.gui.workbench;

public interface IViewManagerListener
{
    void viewsChanged(ViewManagerEvent event);
}
