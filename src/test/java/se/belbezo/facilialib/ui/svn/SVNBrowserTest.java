/*
 * Builds a local Subversion repository through SVNClient and drives SVNBrowser against it. Each
 * browser call blocks until its dialog closes, so it is queued with invokeLater and its result is
 * passed back through an AtomicReference, while the test finds the dialog by title, selects rows
 * in its tree table and history table, and answers it. The same pattern covers checkout and commit
 * through SVNBrowser, the save mode that joins a typed name to a selected folder, the SVN button
 * of AddLinkDialog, and the error dialog for an unreachable repository. The after hook disconnects
 * the shared client and clears its login.
 */
package se.belbezo.facilialib.ui.svn;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static se.belbezo.facilialib.gui.SwingTestSupport.answer;
import static se.belbezo.facilialib.gui.SwingTestSupport.find;
import static se.belbezo.facilialib.gui.SwingTestSupport.onEdt;
import static se.belbezo.facilialib.gui.SwingTestSupport.waitFor;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.jdesktop.swingx.JXTreeTable;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.tmatesoft.svn.core.SVNDirEntry;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.io.SVNRepositoryFactory;

import se.belbezo.facilialib.gui.component.AddLinkDialog;
import se.belbezo.facilialib.io.svn.SVNClient;
import se.belbezo.facilialib.resources.Resources;

class SVNBrowserTest {
	@TempDir
	Path dir;

	@AfterEach
	void disconnect() throws SVNException {
		SVNClient.getInstance().disconnect();
		SVNClient.getInstance().clearLoginInformation();
	}

	/**
	 * Returns the first visible row whose node text matches, or -1. Rows of a collapsed or not yet
	 * loaded folder are not visible, so callers poll until it leaves -1.
	 */
	private static int row(JXTreeTable table, String name) {
		for (int r = 0; r < table.getRowCount(); r++)
			if (name.equals(table.getPathForRow(r).getLastPathComponent().toString()))
				return r;
		return -1;
	}

	@Test
	void browserLoadsFoldersShowsHistoryAndChecksOutAnOlderRevision() throws Exception {
		Resources.setApplicationName("SVNBrowserTest");
		File repository = dir.resolve("repo").toFile();
		SVNRepositoryFactory.createLocalRepository(repository, true, false);
		SVNClient client = SVNClient.getInstance();
		client.setLoginInformation("file://", repository.getAbsolutePath(), "", "");
		client.connect();
		SVNDirEntry folder = client.createFolder(client.getRepositoryRootDir(), "models", "folder");
		File local = dir.resolve("lake.txt").toFile();
		Files.writeString(local.toPath(), "first");
		SVNDirEntry added = client.commitFile(local, folder.getURL().getPath() + "/lake.txt", -1, "add", true, false);
		Files.writeString(local.toPath(), "second");
		SVNDirEntry latest = client.commitFile(local, added, "update");

		AtomicReference<SVNDirEntry> chosen = new AtomicReference<>();
		SwingUtilities.invokeLater(() -> {
			try {
				// Runnable cannot throw checked exceptions, so an SVNException is rethrown
				// unchecked.
				chosen.set(SVNBrowser.showBrowser("Open", new SVNFilter()));
			} catch (SVNException e) {
				throw new IllegalStateException(e);
			}
		});
		AtomicReference<JDialog> browser = new AtomicReference<>();
		waitFor(() -> {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && "Open".equals(((JDialog) w).getTitle()))
					browser.set((JDialog) w);
			return browser.get() != null;
		});
		JXTreeTable tree = onEdt(() -> find(browser.get(), JXTreeTable.class, t -> true));
		waitFor(() -> row(tree, "models") != -1);
		onEdt(() -> {
			tree.expandRow(row(tree, "models"));
			return null;
		});
		waitFor(() -> row(tree, "lake.txt") != -1);
		onEdt(() -> {
			tree.setRowSelectionInterval(row(tree, "lake.txt"), row(tree, "lake.txt"));
			return null;
		});
		// JXTreeTable is itself a JTable, so the history table is the JTable that is not the tree
		// table.
		JTable history = onEdt(() -> find(browser.get(), JTable.class, t -> !(t instanceof JXTreeTable)));
		// Selecting the file fills one history row per commit. Row 0 is the "add" revision and row
		// 1 the latest, which is selected by default.
		waitFor(() -> history.getRowCount() == 2 && history.getSelectedRow() == 1);
		onEdt(() -> {
			tree.setRowSelectionInterval(row(tree, "models"), row(tree, "models"));
			return null;
		});
		// A folder has no history, so selecting it empties the table; selecting the file again
		// refills it.
		waitFor(() -> history.getRowCount() == 0);
		onEdt(() -> {
			tree.setRowSelectionInterval(row(tree, "lake.txt"), row(tree, "lake.txt"));
			return null;
		});
		waitFor(() -> history.getRowCount() == 2 && history.getSelectedRow() == 1);
		onEdt(() -> {
			// Choosing row 0 makes OK return the older entry, with the revision of added rather
			// than latest.
			history.setRowSelectionInterval(0, 0);
			return null;
		});
		answer("OK");
		waitFor(() -> chosen.get() != null);
		assertEquals(added.getRevision(), chosen.get().getRevision());

		AtomicReference<File> checkedOut = new AtomicReference<>();
		SwingUtilities.invokeLater(() -> {
			try {
				// Checking out that older entry gives its content, "first".
				checkedOut.set(SVNBrowser.checkoutFile(chosen.get()));
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		waitFor(() -> checkedOut.get() != null);
		assertEquals("first", Files.readString(checkedOut.get().toPath()));

		Files.writeString(local.toPath(), "third");
		AtomicReference<SVNDirEntry> committed = new AtomicReference<>();
		SwingUtilities.invokeLater(() -> {
			try {
				// Commits "third" over the latest entry, which must produce a higher revision.
				committed.set(SVNBrowser.commitFile(local, latest, "again"));
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		waitFor(() -> committed.get() != null);
		assertTrue(committed.get().getRevision() > latest.getRevision());

		// A name typed beside a selected folder names a file in that folder.
		AtomicReference<SVNDirEntry> target = new AtomicReference<>();
		SwingUtilities.invokeLater(() -> {
			try {
				target.set(SVNBrowser.showBrowser("Save", new SVNFilter(), "new.txt", null));
			} catch (SVNException e) {
				throw new IllegalStateException(e);
			}
		});
		waitFor(() -> Arrays.stream(Window.getWindows()).anyMatch(w -> w.isShowing() && w instanceof JDialog && "Save".equals(((JDialog) w).getTitle())));
		// tree is still the tree table found in the Open dialog; the same reference is used here
		// without a new lookup.
		waitFor(() -> row(tree, "models") != -1);
		onEdt(() -> {
			tree.setRowSelectionInterval(row(tree, "models"), row(tree, "models"));
			return null;
		});
		answer("OK");
		waitFor(() -> target.get() != null);
		assertEquals(folder.getURL().getPath() + "/new.txt", target.get().getURL().getPath());

		AddLinkDialog link = onEdt(() -> new AddLinkDialog((java.awt.Frame) null));
		AtomicReference<Throwable> failure = new AtomicReference<>();
		AtomicBoolean cancelled = new AtomicBoolean();
		// The SVN button opens a modal dialog, so the click is queued. cancelled is set only after
		// doClick returns, that is, once that dialog has closed, and any throwable is kept so the
		// test can assert there was none.
		SwingUtilities.invokeLater(() -> {
			try {
				find(link.getDialog(), AbstractButton.class, b -> "SVN".equals(b.getText())).doClick();
			} catch (Throwable t) {
				failure.set(t);
			}
			cancelled.set(true);
		});
		waitFor(() -> Arrays.stream(Window.getWindows()).anyMatch(w -> w.isShowing() && w instanceof JDialog && "SVN".equals(((JDialog) w).getTitle())));
		answer("Cancel");
		waitFor(cancelled::get);
		assertNull(failure.get());
	}

	@Test
	void aRepositoryThatCannotBeReachedIsReported() throws Exception {
		SVNClient.getInstance().setLoginInformation("file://", dir.resolve("missing").toString(), "", "");
		AtomicReference<Object> result = new AtomicReference<>();
		SwingUtilities.invokeLater(() -> {
			try {
				// Optional.ofNullable lets a null result be told apart from a result not yet set;
				// an exception is stored instead if one is thrown.
				result.set(Optional.ofNullable(SVNBrowser.showBrowser("Open", new SVNFilter())));
			} catch (SVNException e) {
				result.set(e);
			}
		});
		waitFor(() -> Arrays.stream(Window.getWindows()).anyMatch(w -> w.isShowing() && w instanceof JDialog
				&& find((JDialog) w, JLabel.class, l -> "Failed to connect to the repository.".equals(l.getText())) != null));
		answer("OK");
		waitFor(() -> result.get() != null);
		// The failure is shown in a dialog and the browser then returns null instead of throwing.
		assertEquals(Optional.empty(), result.get());
	}
}
