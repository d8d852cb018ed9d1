/*
 * Keeps the shared list of open projects and hands creating, opening, saving and closing to a
 * WorkspacePersistence, which must be set before any of those calls. The workspace listens to
 * every project it holds. It passes property changes on to its own listeners, and it applies a
 * name change to the project's home folder first, vetoing the change if that fails. Creating,
 * opening or closing a project, and saving it under a new file, are announced as WorkspaceEvents
 * on the Swing event dispatch thread.
 */
package se.belbezo.facilialib.domain.workspace;

import java.awt.EventQueue;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.event.SwingPropertyChangeSupport;
import javax.swing.filechooser.FileFilter;

import se.belbezo.facilialib.domain.common.DomainUtil;
import se.belbezo.facilialib.resources.BelbezoLibMessages;
import se.belbezo.facilialib.resources.Resources;

public class Workspace implements PropertyChangeListener, VetoableChangeListener {

    /**
     * The singleton workspace
     */
    static Workspace workspace;

    WorkspacePersistence workspacePersistence;

    List<IProject> projects;
    List<WorkspaceListener> workspaceListeners;

    SwingPropertyChangeSupport propertyChangeSupport;

    FileFilter projectFileFilter;

    /**
     * Set only while saveProject or saveProjectAs runs.
     */
    private boolean saveInProgress;

    public static Workspace getWorkspace() {
        return getWorkspace(false);
    }

    public static Workspace getWorkspace(final boolean create) {
        // Without create, this returns null until createWorkspace has run; createWorkspace throws
        // if called a second time.
        if (create && !isCreated()) {
            createWorkspace();
        }
        return workspace;
    }

    public static void createWorkspace() {
        if (workspace != null) {
            throw new IllegalArgumentException("Workspace already created");
        }
        workspace = new Workspace();
    }

    public static boolean isCreated() {
        return workspace != null;
    }

    public WorkspacePersistence getWorkspacePersistence() {
        return workspacePersistence;
    }

    public void setWorkspacePersistence(final WorkspacePersistence workspacePersistence) {
        this.workspacePersistence = workspacePersistence;
    }

    /**
     * To get the shared instance of {@code Workspace},
     * use {@link #getWorkspace()} or {@link #getWorkspace(boolean)}
     */
    public Workspace() {
        init();
    }

    public boolean isSaveInProgress() {
        return saveInProgress;
    }

    private void init() {
        workspaceListeners = new ArrayList<WorkspaceListener>();
        // The second argument makes SwingPropertyChangeSupport notify listeners on the event
        // dispatch thread.
        propertyChangeSupport = new SwingPropertyChangeSupport(this, true);
        projects = new ArrayList<IProject>();
    }

    public void dispose() {
        // Names are copied first because closeProject removes from projects; a failed close is
        // printed and the remaining projects are still closed.
        List<String> names = DomainUtil.getNames(projects);
        for (String name : names) {
            try {
                closeProject(name);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (getWorkspacePersistence() != null) {
            getWorkspacePersistence().dispose();
        }
        // Temporary files are deleted last, after every project is closed and the persistence
        // disposed.
        Resources.deleteApplicationTempDir();
    }

    public IProject getProject(final String name) {
        return DomainUtil.getByName(name, projects);
    }

    public IProject getProject(final int index) {
        // Throws for an index outside 0 to size minus one.
        return projects.get(index);
    }

    public int getNumberOfProjects() {
        return (projects != null ? projects.size() : 0);
    }

    public List<String> getProjectNames() {
        return DomainUtil.getNames(projects);
    }

    public int getIndexOf(final IProject project) {
        return projects.indexOf(project);
    }

    public IProject createProject(final String name) throws IOException {
        IProject project = workspacePersistence.create(name);
        // The workspace listens before the project is listed, so renames are checked and changes
        // relayed from then on.
        project.addVetoableChangeListener(this);
        project.addPropertyChangeListener(this);
        projects.add(project);
        fireProjectChanged(WorkspaceEvent.Type.CREATED, project);
        return project;
    }

    public IProject openProject(final File file) throws IOException {
        // Uses the one-argument open, which passes an empty property map.
        IProject project = workspacePersistence.open(file);
        project.addVetoableChangeListener(this);
        project.addPropertyChangeListener(this);
        projects.add(project);
        fireProjectChanged(WorkspaceEvent.Type.OPENED, project);
        return project;
    }

    public void closeProject(final String name) throws IOException {
        IProject project = getProject(name);
        // Persistence closes first; if it throws, the project stays listed with its listeners
        // attached and no event fires.
        workspacePersistence.close(project);
        project.removeVetoableChangeListener(this);
        project.removePropertyChangeListener(this);
        projects.remove(project);
        fireProjectChanged(WorkspaceEvent.Type.CLOSED, project);
        project = null;
    }

    public void saveProject(final String name) throws IOException {
        try {
            // The flag stays true for the length of the save and is cleared in finally even when
            // saving throws; other code reads it through isSaveInProgress.
            saveInProgress = true;
            final IProject project = getProject(name);
            workspacePersistence.save(project);
        } finally {
            saveInProgress = false;
        }
    }

    public void saveProjectAs(final String name, final File file) throws IOException {
        try {
            saveInProgress = true;
            IProject project = getProject(name);
            workspacePersistence.saveAs(project, file);
            // Unlike saveProject, this announces CHANGED, because the project's name and file have
            // changed.
            fireProjectChanged(WorkspaceEvent.Type.CHANGED, project);
        } finally {
            saveInProgress = false;
        }
    }

    public List<IProject> getOpenProjects() {
        // A copy, so callers can change the list without touching the workspace's own.
        return new ArrayList<IProject>(projects);
    }

    public void addWorkspaceListener(final WorkspaceListener listener) {
        workspaceListeners.add(listener);
    }

    public void removeWorkspaceListener(final WorkspaceListener listener) {
        workspaceListeners.remove(listener);
    }

    private void fireProjectChangedImpl(final WorkspaceEvent.Type type,
            final IProject project) {
        int size = workspaceListeners.size();
        if (size > 0) {
            // Listeners are copied so they may register or unregister while being notified; they
            // are called from the last registered to the first.
            final WorkspaceListener[] clones = workspaceListeners
                    .toArray(new WorkspaceListener[size]);
            final WorkspaceEvent event = new WorkspaceEvent(this, type, project);

            if (EventQueue.isDispatchThread()) {
                for (int i = clones.length - 1; i >= 0; i--) {
                    clones[i].projectChanged(event);
                }
            } else {
                EventQueue.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = clones.length - 1; i >= 0; i--) {
                            clones[i].projectChanged(event);
                        }
                    }
                });
            }
        }
    }

    private void fireProjectChanged(final WorkspaceEvent.Type type, final IProject project) {
        // Calls from other threads are queued with invokeLater, so their listeners run after this
        // method returns.
        if (!EventQueue.isDispatchThread()) {
            EventQueue.invokeLater(new Runnable() {
                @Override
                public void run() {
                    fireProjectChangedImpl(type, project);
                }
            });
        } else {
            fireProjectChangedImpl(type, project);
        }
    }

    public void addPropertyChangeListener(final PropertyChangeListener listener) {
        propertyChangeSupport.addPropertyChangeListener(listener);
    }

    public void addPropertyChangeListener(final String propertyName,
            final PropertyChangeListener listener) {
        propertyChangeSupport.addPropertyChangeListener(propertyName, listener);
    }

    public void removePropertyChangeListener(final PropertyChangeListener listener) {
        propertyChangeSupport.removePropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(final String propertyName,
            final PropertyChangeListener listener) {
        propertyChangeSupport.removePropertyChangeListener(propertyName, listener);
    }

    @Override
    public void propertyChange(final PropertyChangeEvent evt) {
        // Project events are passed on unchanged, so their source is still the project.
        propertyChangeSupport.firePropertyChange(evt);
    }

    public FileFilter getProjectFileFilter() {
        return projectFileFilter;
    }

    public void setProjectFileFilter(final FileFilter projectFileFilter) {
        this.projectFileFilter = projectFileFilter;
    }

    public boolean hasModifiedProjects() {
        // False when no project is open.
        for (IProject p : projects) {
            if (p.isModified()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void vetoableChange(final PropertyChangeEvent evt)
            throws PropertyVetoException {
        // Only name changes from projects are checked: the home folder is renamed to the new name
        // before the change takes effect, and any failure vetoes it with a message built from the
        // old name and the new name, given twice.
        if (evt.getSource() instanceof IProject && "name".equals(evt.getPropertyName())) {
            IProject project = (IProject) evt.getSource();
            String name = (String) evt.getNewValue();
            try {
                workspacePersistence.renameProjectHome(project, name);
            } catch (Exception e) {
                e.printStackTrace();
                String message = String.format(
                        BelbezoLibMessages.getString("Workspace.CannotRenameProjectErrorMessage"),
                        project.getName(),
                        name,
                        name);
                throw new PropertyVetoException(message, evt);
            }
        }
    }
}
