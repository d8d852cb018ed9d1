package se.belbezo.facilialib.domain.workspace;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import se.belbezo.facilialib.gui.util.IProgressListener;

/**
 * Nothing is stored. create returns an in-memory DefaultProject; open, getWorkspaceHome and
 * getDefaultProjectExtension return null; save, saveAs, close, rename and dispose do nothing.
 */
public class DefaultWorkspacePersistence implements WorkspacePersistence {

    public void setWorkspaceHome(final File home) {

    }

    @Override
    public IProject create(final String name) throws IOException {
        return new DefaultProject(name);
    }

    @Override
    public File getWorkspaceHome() {
        return null;
    }

    @Override
    public IProject open(final File file, final Map<String, Object> properties)
            throws IOException {
        return null;
    }

    @Override
    public void save(final IProject project, final Map<String, Object> properties)
            throws IOException {
    }

    @Override
    public void saveAs(final IProject project, final File file) throws IOException {
    }

    @Override
    public void close(final IProject project) throws IOException {
    }

    public void init() {
    }

    @Override
    public String getDefaultProjectExtension() {
        return null;
    }

    @Override
    public void renameProjectHome(final IProject project, final String to) throws IOException {
    }

    @Override
    public void addProgressListener(final IProgressListener monitor) {
    }

    @Override
    public void dispose() {
    }
}
