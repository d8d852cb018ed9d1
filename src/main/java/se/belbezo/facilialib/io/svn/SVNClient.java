/*
 * Keeps one process-wide Subversion connection for browsing, history, checkout and commit. connect
 * lazily builds the root session from the values given to setLoginInformation, or from stored
 * preferences where those are null, and most public methods call it first. Callers pass absolute
 * repository URL paths. getPathRelativeToRoot strips the repository root prefix from them.
 * Per-file operations open a short-lived session on the file's parent directory URL and close it
 * after a successful call.
 */
package se.belbezo.facilialib.io.svn;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.tmatesoft.svn.core.SVNCommitInfo;
import org.tmatesoft.svn.core.SVNDirEntry;
import org.tmatesoft.svn.core.SVNErrorCode;
import org.tmatesoft.svn.core.SVNErrorMessage;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNLogEntry;
import org.tmatesoft.svn.core.SVNNodeKind;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.auth.ISVNAuthenticationManager;
import org.tmatesoft.svn.core.internal.io.dav.DAVRepositoryFactory;
import org.tmatesoft.svn.core.internal.io.fs.FSRepositoryFactory;
import org.tmatesoft.svn.core.internal.io.svn.SVNRepositoryFactoryImpl;
import org.tmatesoft.svn.core.io.ISVNEditor;
import org.tmatesoft.svn.core.io.ISVNFileCheckoutTarget;
import org.tmatesoft.svn.core.io.SVNFileRevision;
import org.tmatesoft.svn.core.io.SVNRepository;
import org.tmatesoft.svn.core.io.SVNRepositoryFactory;
import org.tmatesoft.svn.core.io.diff.SVNDeltaGenerator;
import org.tmatesoft.svn.core.wc.SVNWCUtil;

import se.belbezo.facilialib.resources.BelbezoLibMessages;
import se.belbezo.facilialib.resources.Resources;
import se.belbezo.facilialib.ui.svn.SVNFilter;
import se.belbezo.facilialib.util.StringUtil;

/**
 * Repository connection and general svn communication
 */
public class SVNClient {

	/**
	 * Created on the first getInstance call and reused after that. disconnect closes the session
	 * but keeps this instance.
	 */
	private static SVNClient instance;

	/**
	 * Filled by connect from the server. It stays null until the first successful connect, so the
	 * path helpers need a connection first.
	 */
	private SVNURL repositoryRoot;
	private SVNRepository rootRepository;
	private boolean connected;
	private ISVNAuthenticationManager authManager;
	/**
	 * These override values take precedence over the preferences. A null value means the matching
	 * preference is read at connect time.
	 */
	private String repositoryPath;
	private String repositoryHost;
	private String user;
	private String password;
	
	public static synchronized SVNClient getInstance() throws SVNException {
		if (instance == null) {
			instance = new SVNClient();
		}
		return instance;
	}

	/**
	 * Returns false when no instance exists yet, and also after disconnect.
	 */
	public static synchronized boolean isConnected() {
		return instance != null && instance.connected;
	}
	
	private SVNClient() {
	}

	public synchronized void connect() throws SVNException {
		// A call while connected does nothing, so new login information only takes effect after
		// disconnect.
		if(!isConnected()) {
			String path = repositoryPath == null ? getRepositoryPath() : repositoryPath;
			String host = repositoryHost == null ? getRepositoryHost() : repositoryHost;
			String name = user == null ? getRepositoryName() : user;
			String password = this.password == null ? getRepositoryPassword() : this.password;
	    // Registering the svn, file and http(s) protocol factories lets
	    // SVNRepositoryFactory.create accept any of these URL schemes.
	    SVNRepositoryFactoryImpl.setup();
	    FSRepositoryFactory.setup();
	    DAVRepositoryFactory.setup();
	    String url = host + path;
	    SVNURL repositoryURL = null;
	    try {
		   repositoryURL = SVNURL.parseURIDecoded(url);
	    } catch (Exception e) {
    	// The parse error is replaced by a BAD_URL message without the original cause.
    	throw new SVNException(SVNErrorMessage.create(SVNErrorCode.BAD_URL, BelbezoLibMessages.getString("SVNClient.InvalidURLErrorMessage")));
	    }
	    rootRepository = SVNRepositoryFactory.create(repositoryURL);
	    authManager = SVNWCUtil.createDefaultAuthenticationManager(name, password);
	    rootRepository.setAuthenticationManager(authManager);
	    // This is the first call that contacts the server, so authentication and network errors
	    // surface here and connected stays false.
	    repositoryRoot = rootRepository.getRepositoryRoot(true);
	    connected = true;
		}
	}
	
	public static String getRepositoryHost() {
		String host = Resources.getStringPreference("svn.host");
		return host;
	}

	public static String getRepositoryPath() {
		String path = Resources.getStringPreference("svn.repository");
		return path;
	}

	public static String getRepositoryName() {
		String path = Resources.getStringPreference("svn.username");
		return path;
	}

	public static String getRepositoryPassword() {
		String password = Resources.getStringPreference("svn.password");
		return password;
	}

	/**
	 * Not synchronized, and the values are only read by the next connect.
	 */
	public void setLoginInformation(String host, String path, String user, String pass) {
		repositoryHost = host;
		repositoryPath = path;
		this.user = user;
		this.password = pass;
	}
	
	public void clearLoginInformation() {
		setLoginInformation(null, null, null, null);
	}

	public synchronized void disconnect() {
		// connected is reset only when a root session exists.
		if (rootRepository != null) {
			rootRepository.closeSession();
			rootRepository = null;
			connected = false;
		}
	}

	/**
	 * Example: with root path "/repos" and filePath "/repos/models/a.xml", the relative path is
	 * "/models/a.xml" and the session URL becomes the root plus "/models". The caller must close
	 * the returned session.
	 */
	private SVNRepository createRepositoryForFile(String filePath) throws SVNException {
		connect();
		String relativePathToRoot = getPathRelativeToRoot(filePath);
		SVNURL url = null;
		if (StringUtil.isEmpty(relativePathToRoot)) {
			url = repositoryRoot;
		} else {
			String parentDirPath = relativePathToRoot.substring(0, relativePathToRoot.lastIndexOf("/"));
			SVNURL repositoryURL = repositoryRoot;
			url = repositoryURL.appendPath(parentDirPath, false);
		}
		SVNRepository repository = SVNRepositoryFactory.create(url);
		repository.setAuthenticationManager(authManager);
		return repository;
	}

	public synchronized SVNURL getRepositoryRoot() {
		return repositoryRoot;
	}

	/**
	 * Unlike most methods, this does not call connect, so it needs an earlier connect. Revision -1
	 * means HEAD.
	 */
	public synchronized SVNDirEntry getRepositoryRootDir() throws SVNException {
		return rootRepository.info("", -1);
	}

	public synchronized List<SVNDirEntry> getEntries(String path, SVNFilter filter) throws SVNException {
		return getEntries(path, filter, -1);
	}

	public synchronized List<SVNDirEntry> getEntries(String path, SVNFilter filter, long revision) throws SVNException {
		connect();
		String relativePath = getPathRelativeToRoot(path);
		List<SVNDirEntry> allEntries = new ArrayList<SVNDirEntry>();
		// Lists the directory at the requested revision (-1 for HEAD) and fills allEntries with
		// its children.
		rootRepository.getDir(relativePath, revision, true, allEntries);

		List<SVNDirEntry> entries = new ArrayList<SVNDirEntry>();
		for (Object e : allEntries) {
			SVNDirEntry entry = (SVNDirEntry) e;
			// Directories are always kept, so the filter only decides which files are returned.
			if (entry.getKind() == SVNNodeKind.DIR || filter.accept(entry)) {
				entries.add(entry);
			}
		}
		return entries;
	}

	/**
	 * Example: with root path "/repos", "/repos/a/b" gives "/a/b" and "/repos" gives "". The path
	 * is assumed to start with the root path, because only its length is cut off.
	 */
	public synchronized String getPathRelativeToRoot(String path) {
		String relativePath = "";
		String repositoryPath = repositoryRoot.getPath();
		if (!repositoryPath.equals(path)) {
			relativePath = path.substring(repositoryPath.length());
		}
		return relativePath;
	}

	/**
	 * Same as getPathRelativeToRoot, but measured from the URL that connect opened, which can lie
	 * deeper than the repository root.
	 */
	public synchronized String getPathRelativeToRepositoryLocation(String path) throws SVNException {
		connect();
		String relativePath = "";
		String repositoryPath = rootRepository.getLocation().getPath();
		if (!repositoryPath.equals(path)) {
			relativePath = path.substring(repositoryPath.length());
		}
		return relativePath;
	}
	
	public synchronized List<SVNLogEntry> getMessages(SVNDirEntry entry) throws SVNException {
		connect();
		String path = getPathRelativeToRoot(entry.getURL().getPath());

		List<SVNLogEntry> messages = new ArrayList<SVNLogEntry>();
		// Collects the whole history from revision 0 to HEAD, including changed paths, with strict
		// node history so copies are not followed back.
		rootRepository.log(new String[] { path }, messages, 0,
				-1, true, true);
		return messages;
	}
	
	/**
	 * check out file
	 * @param remoteFileEntry file to check out
	 * @return downloaded file
	 * @throws SVNException
	 * @throws IOException 
	 */
	public synchronized File checkOutFile(SVNDirEntry remoteFileEntry) throws SVNException, IOException {
  	// A new temporary directory is created for each call.
  	File tempDir = Resources.createTempDir("ExportedModel");
		return checkOutFile(tempDir, remoteFileEntry);
	}

	
	/**
	 * check out file
	 * @param remoteFileEntry file to check out
	 * @return downloaded file
	 * @throws SVNException
	 */
	public synchronized File checkOutFile(File targetDir, SVNDirEntry remoteFileEntry) throws SVNException {
		connect();
    // The session sits on the file's parent directory, and the entry's relative path is requested
    // against it.
    SVNRepository repository = createRepositoryForFile(remoteFileEntry.getURL().getPath());
    String relPath = remoteFileEntry.getRelativePath();
    File targetFile = new File(targetDir, remoteFileEntry.getName());
    ISVNFileCheckoutTarget fileCheckoutHandler = new FileCheckoutHandler(targetFile);
    // FileCheckoutHandler writes the content to targetDir/name, whatever path the server reports.
    repository.checkoutFiles(remoteFileEntry.getRevision(), new String[]{ relPath }, fileCheckoutHandler);
    repository.closeSession();
    return new File(targetDir, remoteFileEntry.getName());
	}

	public synchronized SVNDirEntry getLatestEntry(String filePath) throws SVNException {
		connect();
		// Example: "/repos/m/a.xml" gives "a.xml", which is looked up relative to the
		// parent-directory session.
		String fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
		SVNRepository repository = createRepositoryForFile(filePath);
		SVNDirEntry entry = repository.info(fileName, repository.getLatestRevision());
		repository.closeSession();
		return entry;
		
	}

	public synchronized long getLatestRevision(SVNDirEntry entry) throws SVNException {
		return getLatestRevision(entry.getURL().getPath());
	}
	
	/**
	 * Scans every revision of the file from 0 to HEAD and keeps the highest. For revisions 3, 7
	 * and 12 the result is 12, and it is 0 when none are reported. This is the last revision that
	 * changed the file, not the repository HEAD.
	 */
	public synchronized long getLatestRevision(String path) throws SVNException {
		connect();
		SVNRepository repository = createRepositoryForFile(path);
    String name = path.substring(path.lastIndexOf("/") + 1);
    Collection<?> revisions = new ArrayList<Object>();
    repository.getFileRevisions(name, revisions, 0, repository.getLatestRevision());
    long maxRevision = 0;
    for (Object o : revisions) {
      SVNFileRevision rev = (SVNFileRevision) o;
      if (rev.getRevision() > maxRevision) {
      	maxRevision = rev.getRevision();
      }
    }
		repository.closeSession();
    return maxRevision;
  }
	
	public synchronized SVNDirEntry createFolder(SVNDirEntry parentDir, String name, String comment) throws SVNException {
		connect();
		String path = parentDir.getURL().getPath() + "/" + name;
		SVNRepository repository = null;
  	// Passing the new folder's own path makes the session open on parentDir, so name is added
  	// relative to it.
  	repository = createRepositoryForFile(parentDir.getURL().getPath() + "/" + name);
    ISVNEditor editor = repository.getCommitEditor(comment, null);
    // Revision -1 bases the edit on HEAD. addDir with a null copy source adds a new, empty
    // directory.
    editor.openRoot(-1);
    editor.addDir(name, null, -1);
    editor.closeDir();
    // closeEdit performs the commit, and the new folder is then read back at the revision it
    // created.
    SVNCommitInfo info = editor.closeEdit();
    SVNDirEntry newEntry = repository.info(name, info.getNewRevision());
    repository.closeSession();
    return newEntry;
	}

	/**
	 * updates existing file
	 * @param file
	 * @param remoteFileEntry
	 * @param comment
	 * @return 
	 * @throws SVNException
	 * @throws IOException
	 */
	public synchronized SVNDirEntry commitFile(File file, SVNDirEntry remoteFileEntry, String comment) throws SVNException, IOException {
		// Updates the file against the entry's revision, without replacing that revision by the
		// latest one.
		return commitFile(file, remoteFileEntry.getURL().getPath(), remoteFileEntry.getRevision(), comment, false, false);
	}

	/**
	 * add or update file
	 * @param file
	 * @param remoteFileEntry
	 * @param comment
	 * @param addFile
	 * @return 
	 * @throws SVNException
	 * @throws IOException 
	 */
	public synchronized SVNDirEntry commitFile(File file, SVNDirEntry remoteFileEntry, String comment, boolean addFile) throws SVNException, IOException {
		return commitFile(file,remoteFileEntry.getURL().getPath(),remoteFileEntry.getRevision(),comment,addFile,false);
	}
	
	/**
	 * add or update file
	 * @param file
	 * @param path 
	 * @param comment
	 * @param addFile
	 * @return 
	 * @throws SVNException
	 * @throws IOException 
	 */
	public synchronized SVNDirEntry commitFile(File file, String path, long revision, String comment, boolean addFile, boolean override) throws SVNException, IOException {
		connect();
		// With override set, the base revision becomes the file's last changed revision, so the
		// commit is made against the current content instead of the caller's revision.
		if (override) {
			revision = getLatestRevision(path);
		}
		SVNRepository repository = createRepositoryForFile(path);
    ISVNEditor editor = repository.getCommitEditor(comment, null);
    FileInputStream fis = null;
    try {
	    editor.openRoot(revision);
	    // A new file is added with no copy source. An existing file is opened at the base
	    // revision, and the server rejects the commit if the file changed after that revision.
	    if (addFile) {
	    	editor.addFile(file.getName(), null, -1);
	    } else {
	    	editor.openFile(file.getName(), revision);
	    }
	    // A null base checksum sends no check of the existing content.
	    editor.applyTextDelta(file.getName(), null);        
	    SVNDeltaGenerator deltaGenerator = new SVNDeltaGenerator();
    	fis = new FileInputStream(file);
      BufferedInputStream bis = new BufferedInputStream(fis);
      // The whole file is sent as text, and the returned checksum is handed to closeFile so the
      // server can verify the result.
      String checksum = deltaGenerator.sendDelta(file.getName(), bis, editor, true);
      editor.closeFile(file.getName(), checksum);
	    // Closes the root directory opened by openRoot before the commit is finished.
	    editor.closeDir();
	    SVNCommitInfo info = editor.closeEdit();
	    SVNDirEntry newEntry = repository.info(file.getName(), info.getNewRevision());
	    repository.closeSession();
	    return newEntry;
    } catch (IOException svne) {
      // Aborting discards the unfinished transaction, and the same exception is then rethrown.
      editor.abortEdit();
      throw svne;
    } catch (SVNException svne) {
      editor.abortEdit();
      throw svne;
    } finally {
      // The buffered stream only wraps fis, so closing fis here releases the file for both success
      // and failure.
      if (fis != null) {
	      fis.close();
      }
    }
	}

}
