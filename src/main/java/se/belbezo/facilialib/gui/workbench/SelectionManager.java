/*
 * Holds the current selection for each named type, firing a property change under that type name
 * and then under "latest-selection" whenever one changes, and remembers the most recent non-empty
 * selection and its type. The selected project is one such type; a workspace listener moves it to
 * each created or opened project and, on close, to the first remaining project or null.
 */
package se.belbezo.facilialib.gui.workbench;

import java.beans.PropertyChangeListener;
import java.util.Collection;
import java.util.HashMap;

import se.belbezo.facilialib.domain.workspace.IProject;
import se.belbezo.facilialib.domain.workspace.Workspace;
import se.belbezo.facilialib.domain.workspace.WorkspaceEvent;
import se.belbezo.facilialib.domain.workspace.WorkspaceListener;
import se.belbezo.facilialib.gui.util.BelbezoPropertyChangeSupport;
import se.belbezo.facilialib.gui.util.GUIUtil;

public class SelectionManager
{
    
    public static final String PROPERTY_SELECTED_PROJECT = "selected-project"; //$NON-NLS-1$
    
    /** Fired each time an object is put in selection. */
    private static final String PROPERTY_LATEST_SELECTION = "latest-selection"; //$NON-NLS-1$
    
    protected HashMap<String, Object> selections = new HashMap<String, Object>();
    
    protected Object lastSelection;
    
    /**
     * Updated only for non-empty selections, so clearing a type leaves the last selection and its
     * type pointing at the previous object.
     */
    protected String lastSelectionType;
    
    protected BelbezoPropertyChangeSupport support = new BelbezoPropertyChangeSupport(this);
    
    private WorkspaceHandler workspaceHandler;
    
    public SelectionManager()
    {
        // The workspace listener is only attached when a workspace exists at construction.
        if(Workspace.getWorkspace() != null)
        {
            workspaceHandler = new WorkspaceHandler();
            Workspace.getWorkspace().addWorkspaceListener(workspaceHandler);
        }
    }
    
    /**
     * Gets the selection associated with type. Returns null if type isn't
     * registered in selection manager.
     */
    public Object getSelection(String objectType)
    {
        return selections.get(objectType);
    }
    
    /**
     * Registers the selection of an object of given type
     */
    public void setSelection(String type, Object object)
    {
        // Identity check: setting the same object again fires nothing, while an equal but distinct
        // object still replaces the slot and fires.
        if (getSelection(type) == object) return;
        
        Object old = selections.get(type);
        if (old == null && object == null) return;
        
        selections.put(type, object);
        // Per-type event first, then latest-selection; listeners of the latter get the previous
        // value of this same type as old value, not the previous latest selection.
        support.firePropertyChange(type, old, object);
        // For example, setting an empty list stores it and fires both events but leaves
        // getLastSelection unchanged.
        if (!isEmpty(object)) {
            lastSelectionType = type;
            lastSelection = object;
        }
        support.firePropertyChange(PROPERTY_LATEST_SELECTION, old, object);
    }
    
    private boolean isEmpty(Object o)
    {
        // Null, a zero-length Object array and a zero-size Collection count as empty; any other
        // object does not.
        if(o == null) return true;
        if(o instanceof Object[] && ((Object[])o).length == 0) return true;
        if(o instanceof Collection && ((Collection)o).size() == 0) return true;
        
        return false;
    }
    
    public Object getLastSelection()
    {
        return lastSelection;
    }
    
    public String getLastSelectionType()
    {
        return lastSelectionType;
    }
    
    public void setSelectedProject(IProject project)
    {
        setSelection(PROPERTY_SELECTED_PROJECT, project);
    }
    
    public IProject getSelectedProject()
    {
        return (IProject)getSelection(PROPERTY_SELECTED_PROJECT);
    }
    
    public class WorkspaceHandler implements WorkspaceListener
    {
        
        public void projectChanged(WorkspaceEvent event)
        {
            if( event.getType() == WorkspaceEvent.Type.CREATED || event.getType() == WorkspaceEvent.Type.OPENED)
            {
                setSelectedProject(event.getProject());
                
            } else if(event.getType() == WorkspaceEvent.Type.CLOSED) {
                // On close the selection goes to the project at index 0, even if another project
                // was selected, or to null when the workspace reports no projects.
                int n = Workspace.getWorkspace().getNumberOfProjects();
                if(n == 0) setSelectedProject(null);
                else setSelectedProject(Workspace.getWorkspace().getProject(0));
            }
            
        }
        
    }
    
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        GUIUtil.onEventDispatchTread(() ->
            support.addPropertyChangeListener(listener));
    }
    
    public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener) {
        GUIUtil.onEventDispatchTread(() ->
            support.addPropertyChangeListener(propertyName, listener));
    }
    
    public void removePropertyChangeListener(PropertyChangeListener listener) {
        GUIUtil.onEventDispatchTread(() ->
            support.removePropertyChangeListener(listener));
    }
    
    public void removePropertyChangeListener(String propertyName, PropertyChangeListener listener) {
        GUIUtil.onEventDispatchTread(() ->
            support.removePropertyChangeListener(propertyName, listener));
    }
    
    public void dispose()
    {
        // Detaches only the workspace listener; property change listeners stay registered.
        if(Workspace.getWorkspace(false) != null)
            Workspace.getWorkspace().removeWorkspaceListener(workspaceHandler);
    }
    
}
