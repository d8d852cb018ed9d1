/*
 * Exercises the SVNClient singleton against an empty local Subversion repository in a JUnit
 * temporary folder: connecting, making a folder, adding and updating a file, listing entries,
 * reading history and checking out each revision. Because both tests share the one client, the
 * after hook disconnects it and clears the login, so each test sets its own.
 */
package se.belbezo.facilialib.io.svn;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.tmatesoft.svn.core.SVNDirEntry;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNNodeKind;
import org.tmatesoft.svn.core.io.SVNRepositoryFactory;

import se.belbezo.facilialib.ui.svn.SVNFilter;

class SVNClientTest {
	@TempDir
	Path dir;

	@AfterEach
	void disconnect() throws SVNException {
		SVNClient.getInstance().disconnect();
		SVNClient.getInstance().clearLoginInformation();
	}

	@Test
	void clientBrowsesCommitsAndChecksOut() throws Exception {
		File repository = dir.resolve("repo").toFile();
		SVNRepositoryFactory.createLocalRepository(repository, true, false);
		SVNClient client = SVNClient.getInstance();
		client.setLoginInformation("file://", repository.getAbsolutePath(), "", "");
		client.connect();
		SVNDirEntry root = client.getRepositoryRootDir();
		SVNDirEntry folder = client.createFolder(root, "models", "add folder");
		assertEquals(SVNNodeKind.DIR, folder.getKind());

		File local = dir.resolve("lake.txt").toFile();
		Files.writeString(local.toPath(), "first");
		// The target is the new folder's URL path plus the file name. The first commit adds the
		// file, the second commits new content over the returned entry and must raise the
		// revision.
		String path = folder.getURL().getPath() + "/lake.txt";
		SVNDirEntry added = client.commitFile(local, path, -1, "add", true, false);
		Files.writeString(local.toPath(), "second");
		SVNDirEntry updated = client.commitFile(local, added, "update");
		assertTrue(updated.getRevision() > added.getRevision());

		List<SVNDirEntry> entries = client.getEntries(folder.getURL().getPath(), new SVNFilter());
		assertEquals("lake.txt", entries.get(0).getName());
		// Two log messages, one per commit: "add" and "update".
		assertEquals(2, client.getMessages(updated).size());

		// Each revision is checked out into its own folder because both carry the same file name.
		// The entry passed picks the content: the added entry gives "first".
		File latest = client.checkOutFile(Files.createDirectory(dir.resolve("out")).toFile(), updated);
		assertEquals("second", Files.readString(latest.toPath()));
		File older = client.checkOutFile(Files.createDirectory(dir.resolve("old")).toFile(), added);
		assertEquals("first", Files.readString(older.toPath()));
	}

	@Test
	void wrongRepositoryPathFails() throws Exception {
		SVNClient client = SVNClient.getInstance();
		client.setLoginInformation("file://", dir.resolve("missing").toString(), "", "");
		// Connecting to a path with no repository throws instead of returning.
		assertThrows(SVNException.class, client::connect);
	}
}
