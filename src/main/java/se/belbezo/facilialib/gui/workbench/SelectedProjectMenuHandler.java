/*
 * Keeps a Projects menu with one item per workspace project, sorted by name ignoring case, in step
 * with both the workspace and the selected project. Workspace events add, remove or rebuild items,
 * a name listener on each project rebuilds its item on rename, and selection-manager events tick
 * the newly selected project's item and untick the old one. Choosing an item sets the selected
 * project, which then comes back through the selection event. menuItems maps each project to its
 * item and must match the menu contents.
 */
package se.belbezo.facilialib.gui.workbench;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

import se.belbezo.facilialib.domain.workspace.IProject;
import se.belbezo.facilialib.domain.workspace.Workspace;
import se.belbezo.facilialib.domain.workspace.WorkspaceEvent;
import se.belbezo.facilialib.domain.workspace.WorkspaceListener;
import se.belbezo.facilialib.gui.component.ComponentFactory;
import se.belbezo.facilialib.gui.component.Labels;
import se.belbezo.facilialib.gui.util.AbstractStateAction;

public class SelectedProjectMenuHandler
{
    private final JMenu menu;

    private class RenameHandler implements PropertyChangeListener
    {

        public void propertyChange(PropertyChangeEvent evt)
        {
            // Only project sources are handled; the item is rebuilt so it is re-sorted under its
            // new name.
            if (evt.getSource() instanceof IProject)
                renameMenuItem((IProject) evt.getSource());
        }

    }

    private class SelectProjectAction extends AbstractStateAction
    {

        private final IProject project;

        public SelectProjectAction(IProject project)
        {
            super("", "selectedProjects"); //$NON-NLS-1$ //$NON-NLS-2$
            setName(project.getName());
            // The initial tick reflects whichever project is selected when the item is created;
            // later changes arrive only through SelectedHandler.
            setSelected(Workbench.getSelectionManager()
                .getSelectedProject() == project);
            this.project = project;
        }

        public void actionPerformed(ActionEvent e)
        {
            // Only the selection manager is updated here; its property change then reaches
            // SelectedHandler, which sets the ticks on both items.
            Workbench.getSelectionManager().setSelectedProject(project);
        }
    }

    public class SelectedHandler implements PropertyChangeListener
    {

        public void propertyChange(PropertyChangeEvent evt)
        {
            // Old and new are the previous and current selected project; either may be null, e.g.
            // new is null when the last project closes.
            IProject old = (IProject) evt.getOldValue();
            IProject new_ = (IProject) evt.getNewValue();
            if (old != null)
            {
                JMenuItem item = getMenuItem(old);
                if (item != null)
                {
                    AbstractStateAction action = (AbstractStateAction) item
                        .getAction();
                    action.setSelected(false);
                }
            }
            if (new_ != null)
            {
                JMenuItem item = getMenuItem(new_);
                AbstractStateAction action = (AbstractStateAction) item
                    .getAction();
                action.setSelected(true);
            }
        }

    }

    public class WorkspaceHandler implements WorkspaceListener
    {

        public void projectChanged(WorkspaceEvent event)
        {
            switch (event.getType())
            {
                case CREATED:
                case OPENED:
                    createMenuItem(event.getProject());
                    break;
                case CLOSED:
                    removeMenuItem(event.getProject());
                    break;
                // A change rebuilds the item instead of updating its text, so a new name also gets
                // a new sorted position.
                case CHANGED:
                    renameMenuItem(event.getProject());
                    break;
                default:
                    break;
            }
        }
    }

    Map<IProject, JMenuItem> menuItems = new HashMap<IProject, JMenuItem>();
    private final SelectedHandler selectionHandler;
    private final WorkspaceHandler workspaceHandler;
    private final RenameHandler renameHandler;
    /**
     * Orders items by their shown text ignoring case, so "beta" sorts between "Alpha" and "Gamma".
     */
    private final Comparator<AbstractButton> comparator = new Comparator<AbstractButton>()
    {

        public int compare(AbstractButton o1, AbstractButton o2)
        {
            return o1.getText().compareToIgnoreCase(o2.getText());
        }
    };

    public SelectedProjectMenuHandler()
    {
        this.menu = ComponentFactory.createMenu(Labels.PROJECTS);
        workspaceHandler = new WorkspaceHandler();
        selectionHandler = new SelectedHandler();
        renameHandler = new RenameHandler();
        Workspace.getWorkspace().addWorkspaceListener(workspaceHandler);
        Workbench.getSelectionManager().addPropertyChangeListener(
            SelectionManager.PROPERTY_SELECTED_PROJECT, selectionHandler);
    }

    public JMenu getMenu()
    {
        return menu;
    }

    private JMenuItem getMenuItem(IProject old)
    {
        return menuItems.get(old);
    }

    private JMenuItem createMenuItem(IProject project)
    {
        SelectProjectAction action = new SelectProjectAction(project);
        JMenuItem item = ComponentFactory.createMenuItem(action);
        menuItems.put(project, item);
        // Inserting at the index from findIndex keeps the menu alphabetical, provided it already
        // was.
        int index = findIndex(comparator, menu, item);
        menu.insert(item, index);
        // Paired with the removal in removeMenuItem, so rebuilding through renameMenuItem does not
        // stack name listeners on a project.
        project.addPropertyChangeListener("name", renameHandler);
        return item;
    }

    private JMenuItem removeMenuItem(IProject project)
    {
        JMenuItem item = getMenuItem(project);
        menuItems.remove(project);
        menu.remove(item);
        project.removePropertyChangeListener("name", renameHandler);
        return item;
    }

    private JMenuItem renameMenuItem(IProject project)
    {
        // Removing and recreating gives a fresh action with the new name, a new sorted index, and
        // a tick taken from the current selection.
        removeMenuItem(project);
        return createMenuItem(project);
    }

    public void dispose()
    {
        // Afterwards the handler no longer follows workspace or selection changes.
        this.menu.removeAll();
        menuItems.clear();
        Workspace.getWorkspace().removeWorkspaceListener(workspaceHandler);
        Workbench.getSelectionManager().removePropertyChangeListener(
            SelectionManager.PROPERTY_SELECTED_PROJECT, selectionHandler);
    }

    /**
     * Find the index where to insert child into parent.
     * <p>
     * Return the index of the first sibling greater than child. If no sibling
     * is greater return index after last sibling.
     * 
     * @param comparator
     *            compare(sibling, child) > 0 means child should be placed
     *            before sibling in sorted list
     * @return index into parent
     */
    public static int findIndex(Comparator<AbstractButton> comparator,
            JMenu parent, JMenuItem child)
    {
        int index;
        // Linear scan; equal text is not greater, so an item goes after existing items with the
        // same text. Example: items "alpha", "Gamma" and child "beta": alpha vs beta is negative,
        // Gamma vs beta is positive, so index 1. An empty menu gives 0.
        for (index = 0; index < parent.getItemCount(); index++)
        {
            JMenuItem sibling = parent.getItem(index);
            if (comparator.compare(sibling, child) > 0) { return index; }
        }
        // not found a greater sibling
        return index;
    }
}
