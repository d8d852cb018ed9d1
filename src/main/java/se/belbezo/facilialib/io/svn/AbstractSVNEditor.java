/*
 * Adapter for SVNKit's ISVNEditor in which every callback does nothing, so a subclass overrides
 * only the steps of an editor drive that it needs, such as opening files or handling text deltas.
 * The two methods that must return something return null: closeEdit gives no commit info and
 * textDeltaChunk gives no stream. A subclass that wants the delta data therefore has to override
 * textDeltaChunk and supply a stream of its own.
 */
package se.belbezo.facilialib.io.svn;

import java.io.OutputStream;

import org.tmatesoft.svn.core.SVNCommitInfo;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNPropertyValue;
import org.tmatesoft.svn.core.io.ISVNEditor;
import org.tmatesoft.svn.core.io.diff.SVNDiffWindow;

/**
 * An editor that ignores every step of an edit; subclasses handle the steps they need.
 */
public abstract class AbstractSVNEditor implements ISVNEditor {
	public void targetRevision(long revision) throws SVNException {
	}

	public void openRoot(long revision) throws SVNException {
	}

	public void deleteEntry(String path, long revision) throws SVNException {
	}

	public void absentDir(String path) throws SVNException {
	}

	public void absentFile(String path) throws SVNException {
	}

	public void addDir(String path, String copyFromPath, long copyFromRevision) throws SVNException {
	}

	public void openDir(String path, long revision) throws SVNException {
	}

	public void changeDirProperty(String name, SVNPropertyValue value) throws SVNException {
	}

	public void closeDir() throws SVNException {
	}

	public void addFile(String path, String copyFromPath, long copyFromRevision) throws SVNException {
	}

	public void openFile(String path, long revision) throws SVNException {
	}

	public void changeFileProperty(String path, String propertyName, SVNPropertyValue propertyValue)
			throws SVNException {
	}

	public void closeFile(String path, String textChecksum) throws SVNException {
	}

	public SVNCommitInfo closeEdit() throws SVNException {
		// No commit info is produced here, so a caller that reads the result of closeEdit gets
		// null unless a subclass overrides this method.
		return null;
	}

	public void abortEdit() throws SVNException {
	}

	public void applyTextDelta(String path, String baseChecksum) throws SVNException {
	}

	public OutputStream textDeltaChunk(String path, SVNDiffWindow diffWindow) throws SVNException {
		// Returning null supplies no stream for the delta window, so this class writes the
		// window's data nowhere.
		return null;
	}

	public void textDeltaEnd(String path) throws SVNException {
	}
}
