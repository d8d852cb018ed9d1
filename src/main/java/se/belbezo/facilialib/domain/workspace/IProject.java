/*
 * Describes a named data object with a project file, results and home folders, and a modified
 * flag; the two constants are the property names under which DefaultProject announces changes of
 * the flag and of the file.
 */
package se.belbezo.facilialib.domain.workspace;

import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.Serializable;

import se.belbezo.facilialib.domain.common.IDataObject;

public interface IProject extends IDataObject, Serializable {
    public final static String PROJECT_MODIFIED = "project-modified";

    final static String PROJECT_FILE = "project-file";

    File getProjectFile();

    File getResultsHome();

    File getProjectHome();

    boolean isModified();

    void setModified(boolean modified);

    @Override
    public void addPropertyChangeListener(PropertyChangeListener l);

    @Override
    public void removePropertyChangeListener(PropertyChangeListener l);

    void setProjectHome(File projectHome);
}
