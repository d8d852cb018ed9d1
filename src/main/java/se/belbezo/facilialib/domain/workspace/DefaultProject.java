/*
 * Tracks a project's file, home folder and an unsaved-changes flag. The flag is recomputed
 * whenever the modification date is set, by comparing it with the time of the last save or open
 * recorded in creationDate. Changes of the flag or the file are announced as property change
 * events.
 */
package se.belbezo.facilialib.domain.workspace;

import java.beans.PropertyChangeListener;
import java.io.File;

import se.belbezo.facilialib.domain.common.DefaultDataObject;
import se.belbezo.facilialib.domain.model.PropertyChangeEventRelayer;

public class DefaultProject extends DefaultDataObject implements IProject {
    private boolean modified;
    protected File projectHome;
    private File resultsHome;
    private File projectFile;
    private long creationDate;
    protected PropertyChangeEventRelayer relayer = new PropertyChangeEventRelayer(
            changeSupport);

    public DefaultProject(final String name) {
        super(name);
    }

    @Override
    public void addPropertyChangeListener(final PropertyChangeListener l) {
        super.addPropertyChangeListener(l);
    }

    @Override
    public void addPropertyChangeListener(final String propertyName,
            final PropertyChangeListener l) {
        super.addPropertyChangeListener(propertyName, l);
    }

    @Override
    public void setModificationDate(final long modificationDate) {
        super.setModificationDate(modificationDate);
        // Example: last saved at 1000, then a modification date of 1500 gives modified true; 1000
        // or less gives false, as the comparison is strict.
        setModified(checkModified());
    }

    @Override
    public boolean isModified() {
        return modified;
    }

    @Override
    public void setModified(final boolean modified) {
        // Events fire only on an actual change; modifiedDelegate is disabled while firing and
        // re-enabled in finally even if a listener throws.
        if (modified != this.modified) {
            boolean old = this.modified;
            this.modified = modified;
            try {
                modifiedDelegate.setEnabled(false);
                firePropertyChange(PROJECT_MODIFIED, old, modified);
            } finally {
                modifiedDelegate.setEnabled(true);
            }
        }
    }

    @Override
    public File getProjectFile() {
        return projectFile;
    }

    public void setProjectFile(final File file) {
        File old = projectFile;
        this.projectFile = file;
        firePropertyChange(PROJECT_FILE, old, projectFile);
    }

    @Override
    public File getProjectHome() {
        return projectHome;
    }

    @Override
    public File getResultsHome() {
        return resultsHome;
    }

    public void notifyProjectSaved() {
        // Records now as the save time, so only later modification dates mark the project modified
        // again.
        creationDate = System.currentTimeMillis();
        setModified(false);
    }

    public boolean checkModified() {
        return creationDate < getModificationDate();
    }

    public long getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(final long creationDate) {
        this.creationDate = creationDate;
    }

    @Override
    public void setProjectHome(final File projectHome) {
        this.projectHome = projectHome;
    }

}
