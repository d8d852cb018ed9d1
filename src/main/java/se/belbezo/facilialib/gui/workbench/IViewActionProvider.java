/*
 * Supplies the actions to offer for a view, looked up by view id.
 */
package se.belbezo.facilialib.gui.workbench;

import java.util.List;

import javax.swing.Action;

public interface IViewActionProvider
{
    List<Action> getActions(String viewId);

}
