/*
 * Declares how projects are created, read from and written to files, and how their home folders
 * are renamed, with progress reported to listeners. open and save take a map of properties; their
 * one-argument forms pass an empty immutable map.
 */
package se.belbezo.facilialib.domain.workspace;

import com.google.common.collect.ImmutableMap;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import se.belbezo.facilialib.gui.util.IProgressListener;

public interface WorkspacePersistence {

  public File getWorkspaceHome();

  public String getDefaultProjectExtension();

  public IProject create(final String name) throws IOException;

  public IProject open(final File file, final Map<String, Object> properties)
      throws IOException;

  default IProject open(final File file) throws IOException {
    return open(file, ImmutableMap.of());
  }

  public void save(final IProject project, final Map<String, Object> properties)
      throws IOException;

  default void save(final IProject project) throws IOException {
    save(project, ImmutableMap.of());
  }

  public void saveAs(final IProject project, final File file) throws IOException;

  public void close(final IProject project) throws IOException;

  /**
   * Workspace calls this before a project's name changes; an exception here makes Workspace veto
   * the change.
   */
  public void renameProjectHome(final IProject project, final String to)
      throws IOException;
  
  /**
   * Adds a progress monitor
   * @param monitor The progress monitor to add
   */
  public void addProgressListener( IProgressListener monitor );

  public void dispose();
}
