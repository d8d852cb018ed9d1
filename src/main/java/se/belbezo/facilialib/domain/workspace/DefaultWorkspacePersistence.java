/*
 * Opens, saves and renames projects stored one per XML file, reporting progress to registered
 * listeners. open parses the file through a filter whose "project" handler fills a new
 * DefaultProject, and save writes the project back under the same element. Both end by marking the
 * project unmodified through notifyProjectSaved. saveAs renames and retargets the project before
 * saving, and the name change may be vetoed by listeners such as Workspace, which renames the home
 * folder.
 */
package se.belbezo.facilialib.domain.workspace;

import java.beans.PropertyVetoException;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import se.belbezo.facilialib.gui.util.IProgressListener;
import se.belbezo.facilialib.io.readers.BasicXMLFilter;
import se.belbezo.facilialib.io.readers.DataObjectXMLHandler;
import se.belbezo.facilialib.io.util.IOUtil;
import se.belbezo.facilialib.io.writers.DataObjectXMLPersistence;
import se.belbezo.facilialib.util.DefaultProgressSupport;

/**
 * Keeps each project in a file of its own, as the project's XML: its fields, properties and
 * comments under a "project" element. A project is named after its file, without the extension.
 */
public class DefaultWorkspacePersistence implements WorkspacePersistence {

    private static final String PROJECT_TAG = "project";

    private File workspaceHome;

    private final DefaultProgressSupport progressSupport = new DefaultProgressSupport();

    public void setWorkspaceHome(final File home) {
        this.workspaceHome = home;
    }

    @Override
    public IProject create(final String name) throws IOException {
        return new DefaultProject(name);
    }

    @Override
    public File getWorkspaceHome() {
        return workspaceHome;
    }

    /**
     * Throws an IOException for a file that holds no project.
     */
    @Override
    public IProject open(final File file, final Map<String, Object> properties)
            throws IOException {
        progressSupport.notifyStarted();
        final DefaultProject project = new DefaultProject(IOUtil.removeExtension(file));
        // Before reading, so that the modification date read last stays the project's
        project.setProjectFile(file);
        // A one-element array because the anonymous handler can only change state through an
        // effectively final variable; it becomes true only when a project element is met.
        final boolean[] found = new boolean[1];
        final BasicXMLFilter<DefaultProject> filter = new BasicXMLFilter<DefaultProject>();
        filter.registerHandler(PROJECT_TAG, new DataObjectXMLHandler<DefaultProject>() {
            @Override
            public void init(final DefaultProject model) {
                super.init(model);
                setObject(model);
                found[0] = true;
            }
        });
        filter.init(project);
        try (InputStream in = Files.newInputStream(file.toPath())) {
            final SAXParserFactory factory = SAXParserFactory.newInstance();
            // A project file has no document type, so none is read and no entity is resolved
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            filter.setParent(factory.newSAXParser().getXMLReader());
            progressSupport.notifyProgress(50, file.getName());
            filter.parse(new InputSource(in));
        } catch (final SAXException | ParserConfigurationException e) {
            // Malformed XML and parser setup errors both surface as an IOException naming the
            // file.
            throw new IOException(file.getName() + " is not a project file", e);
        }
        // A well-formed file without a project element is rejected as well.
        if (!found[0]) {
            throw new IOException(file.getName() + " is not a project file");
        }
        // Clears the modified flag and records now as the save time, so dates set while reading do
        // not leave a freshly opened project marked modified.
        project.notifyProjectSaved();
        progressSupport.notifyFinished();
        return project;
    }

    @Override
    public void save(final IProject project, final Map<String, Object> properties)
            throws IOException {
        progressSupport.notifyStarted();
        // The writer is closed by try-with-resources before the project is marked saved, so a
        // failed write leaves the modified flag as it was.
        try (Writer writer = new OutputStreamWriter(Files.newOutputStream(project.getProjectFile().toPath()),
                StandardCharsets.UTF_8)) {
            final DataObjectXMLPersistence<IProject> persistence = new DataObjectXMLPersistence<IProject>(writer);
            persistence.createHeader();
            persistence.startTag(PROJECT_TAG);
            progressSupport.notifyProgress(50, project.getName());
            persistence.storeDataObject(project);
            persistence.endTag(PROJECT_TAG);
        }
        ((DefaultProject) project).notifyProjectSaved();
        progressSupport.notifyFinished();
    }

    @Override
    public void saveAs(final IProject project, final File file) throws IOException {
        try {
            // The project takes the file's name without its extension; a vetoed rename becomes an
            // IOException, and nothing is written.
            project.setName(IOUtil.removeExtension(file));
        } catch (final PropertyVetoException e) {
            throw new IOException(e.getMessage(), e);
        }
        ((DefaultProject) project).setProjectFile(file);
        save(project);
    }

    @Override
    public void close(final IProject project) throws IOException {
    }

    public void init() {
    }

    @Override
    public String getDefaultProjectExtension() {
        return "proj";
    }

    /**
     * Renames the project's home folder, when it has one, to the new name beside it.
     */
    @Override
    public void renameProjectHome(final IProject project, final String to) throws IOException {
        final File home = project.getProjectHome();
        // A null or missing home folder is left alone; on success the project points at the
        // renamed folder, and on failure it keeps the old one.
        if (home != null && home.exists()) {
            final File renamed = new File(home.getParentFile(), to);
            if (!home.renameTo(renamed)) {
                throw new IOException("Could not rename " + home + " to " + renamed);
            }
            project.setProjectHome(renamed);
        }
    }

    @Override
    public void addProgressListener(final IProgressListener monitor) {
        progressSupport.addProgressListener(monitor);
    }

    @Override
    public void dispose() {
    }
}
