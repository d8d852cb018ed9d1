/*
 * Lets the user pick one or more Subversion entries from a repository tree-table that loads
 * folders on demand, optionally with a typed file name or a past revision, and also offers static
 * checkout and commit helpers. The static showBrowser methods first connect through a
 * ConnectWorker, then reuse one shared dialog and reset its filter, model, selection and history.
 * After showDialog they turn selectedEntries into the returned entries. Selection events go from
 * SelectionHandler into setSelectedEntries, which starts a HistoryWorker for the first selected
 * file and updates the OK button. Folder children are read on first expansion by a background
 * PathCreator, or synchronously by expandPath when a suggested path is opened.
 */
package se.belbezo.facilialib.ui.svn;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ExecutionException;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.event.DocumentEvent;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.JXTreeTable;
import org.jdesktop.swingx.decorator.Highlighter;
import org.jdesktop.swingx.decorator.HighlighterFactory;
import org.tmatesoft.svn.core.SVNDirEntry;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNLogEntry;
import org.tmatesoft.svn.core.SVNNodeKind;
import org.tmatesoft.svn.core.SVNURL;

import se.belbezo.facilialib.gui.component.AbstractDialog;
import se.belbezo.facilialib.gui.component.ComponentFactory;
import se.belbezo.facilialib.gui.component.Labels;
import se.belbezo.facilialib.gui.util.DocumentAdapter;
import se.belbezo.facilialib.gui.util.ReportingSwingWorker;
import se.belbezo.facilialib.gui.util.dialogs.Dialogs;
import se.belbezo.facilialib.gui.util.dialogs.ProgressDialog;
import se.belbezo.facilialib.gui.workbench.Workbench;
import se.belbezo.facilialib.io.svn.SVNClient;
import se.belbezo.facilialib.resources.BelbezoLibMessages;
import se.belbezo.facilialib.resources.Resources;
import se.belbezo.facilialib.util.StringUtil;

/**
 * Dialog with the repository tree-table on the left, the history of the selected file on the right
 * and an optional name field below; checkActions decides whether OK is enabled.
 */
public class SVNBrowser extends AbstractDialog {

	/**
	 * Created on first use and reused by later showBrowser calls, which reset its filter, model,
	 * selection mode, history and title before showing it.
	 */
	private static SVNBrowser instance;

	SVNTreeTableModel repositoryTreeTableModel;

	JXTreeTable repositoryTT;

	SVNHistoryTableModel historyTableModel;

	JXTable historyT;

	JTextField nameTF;

	/**
	 * Entries picked in the tree: null before any selection, an empty array after cancel, and read
	 * by showBrowser once showDialog returns.
	 */
	SVNDirEntry[] selectedEntries;

	/**
	 * Latest history load; updateHistory cancels it before starting another, so results for an
	 * older selection are dropped.
	 */
	HistoryWorker historyWorker;

	/**
	 * Popup action that creates a subfolder under the first selected row, or under the repository
	 * root when nothing is selected, and shows it in the tree.
	 */
	private class CreateDirAction extends AbstractAction {

		public CreateDirAction() {
			super(BelbezoLibMessages.getString("SVNBrowser.CreateFolderButton"));
		}

		public void actionPerformed(ActionEvent e) {

			int[] rows = repositoryTT.getSelectedRows();
			TreePath parentPath = null;
			DefaultMutableTreeNode parentNode = null;
			SVNDirEntry parentDir = null;
			// Only the first selected row becomes the parent, even when several rows are selected.
			if (rows != null && rows.length > 0) {
				parentPath = repositoryTT.getPathForRow(rows[0]);
				parentDir = (SVNDirEntry) ((SVNTreeNode) parentPath
						.getLastPathComponent()).getUserObject();
			} else {
				// Without a selection, the tree root is the parent node and the repository root
				// directory is the parent entry.
				parentPath = new TreePath(repositoryTT.getTreeTableModel()
						.getRoot());
				try {
					parentDir = SVNClient.getInstance().getRepositoryRootDir();
				} catch (SVNException ex) {
					Dialogs
							.error(
									repositoryTT,
									BelbezoLibMessages
											.getString("SVNBrowser.FailedToReadFromRepositoryErrorMessage"));
				}
			}
			parentNode = (DefaultMutableTreeNode) parentPath
					.getLastPathComponent();
			String name = JOptionPane.showInputDialog(repositoryTT, Labels.NAME,
					BelbezoLibMessages
							.getString("SVNBrowser.CreateFolderButton"),
					JOptionPane.QUESTION_MESSAGE);
			if (!StringUtil.isEmpty(name)) {
				try {
					SVNDirEntry newEntry = SVNClient.getInstance()
							.createFolder(parentDir, name, "");
					// An unloaded parent gets every child through ExpandHandler and PathCreator,
					// so adding the node here as well would list the new folder twice; a parent
					// that is loaded or open gets the node directly.
					if (parentNode.getChildCount() == 0
							&& repositoryTT.isCollapsed(parentPath)) {

						// Expanding an unloaded node reads its children,
						// including the new directory.
						repositoryTT.expandPath(parentPath);
					} else {
						repositoryTreeTableModel
								.createNode(parentNode, newEntry);
					}
				} catch (SVNException ex)

				{
					Dialogs
							.error(
									repositoryTT,
									BelbezoLibMessages
											.getString("SVNBrowser.FailedToCreateDirectoryErrorMessage"));

				}

			}
		}
	};

	/**
	 * Shows an SVN browser dialog and returns the selected entry
	 */
	public static SVNDirEntry showBrowser(String title, SVNFilter filter)
			throws SVNException {
		// With no suggested name the name panel stays hidden, and with no suggested path nothing
		// is preselected.
		return showBrowser(title, filter, null, null);
	}

	public static SVNDirEntry showBrowser(String title, SVNFilter filter,
			String suggestedName, String suggestedPath) throws SVNException {
		SVNDirEntry[] entries = showBrowser(title, filter, suggestedName,
				suggestedPath, TreeSelectionModel.SINGLE_TREE_SELECTION);
		// An empty array, as returned after cancel, maps to null, just as a failed connection
		// does.
		if (entries != null && entries.length > 0) {
			return entries[0];
		} else {
			return null;
		}
	}

	public static SVNDirEntry[] showBrowser(String title, SVNFilter filter,
			String suggestedName, String suggestedPath, int selectionMode)
			throws SVNException {

		// The worker connects while the progress dialog is shown.
		ConnectWorker worker = new ConnectWorker();

		// The worker stores any connect failure in done(), and that stored exception is checked
		// right after this call.
		ProgressDialog.execute(Labels.dottify(Labels.CONNECTING), worker);

		if (worker.getException() != null) {
			Dialogs
					.error(BelbezoLibMessages
							.getString("SVNBrowser.FailedToConnectErrorMessage"));
			return null;
		}

		if (instance == null) {
			instance = new SVNBrowser();
		}
		// The tree is reloaded for the new filter before the suggested path is applied, because
		// setSelectedPath searches and expands nodes of the freshly initialised model.
		instance.setFilter(filter);
		instance.repositoryTreeTableModel.init();
		instance.setSelectedPath(suggestedName, suggestedPath);
		instance.repositoryTT.setSelectionMode(selectionMode);
		instance.repositoryTT.packColumn(0, 10);
		instance.historyTableModel.init(null);
		instance.setTitle(title);
		instance.showDialog();

		// Post-processing applies only to a single selection; several entries are returned as
		// selected. In name mode, selecting folder /a and typing x.txt returns a new FILE entry
		// for /a/x.txt with revision -1, built by getEntry.
		if (instance.selectedEntries != null
				&& instance.selectedEntries.length == 1) {
			SVNDirEntry entry = instance.selectedEntries[0];
			if (instance.nameP.isVisible()) {
				if (entry == null) {
					entry = SVNClient.getInstance().getRepositoryRootDir();
				}
				String fileName = instance.nameTF.getText();
				SVNDirEntry selectedEntry;
				// A selected file whose name was left unchanged is returned as is, keeping its
				// real revision and size.
				if (entry.getKind() == SVNNodeKind.FILE
						&& entry.getName().equals(fileName)) {
					selectedEntry = entry;
				} else {
					selectedEntry = instance.getEntry(entry, fileName);
				}
				return new SVNDirEntry[] { selectedEntry };
			} else {
				// Without the name panel, a history row whose revision differs from the entry's
				// yields a copy with that revision's number, date, author and message. URL, kind,
				// size and the properties flag come from the selected entry.
				SVNLogEntry revisionLog = instance.getSelectedRevision();
				if (revisionLog != null
						&& entry.getRevision() != revisionLog.getRevision()) {
					SVNDirEntry historicEntry = new SVNDirEntry(entry.getURL(),
							entry.getRepositoryRoot(), entry.getName(), entry
									.getKind(), entry.getSize(), entry
									.hasProperties(), revisionLog.getRevision(),
							revisionLog.getDate(), revisionLog.getAuthor(),
							revisionLog.getMessage());
					return new SVNDirEntry[] { historicEntry };
				}
			}
		}

		return instance.selectedEntries;
	}

	/**
	 * Resolves a parent entry and a typed name to a file entry by walking the loaded tree from the
	 * root along the parent's path below the repository root. For root /svn and parent
	 * /svn/a/b.txt, the path a/b.txt gives the tokens a and b.txt, and only a is walked. If the
	 * node reached holds a file, that file is returned and the name is ignored. Returns null after
	 * printing the stack trace when the root cannot be read or the URL cannot be parsed.
	 */
	private SVNDirEntry getEntry(SVNDirEntry parent, String name) {

		try {
			SVNDirEntry root = SVNClient.getInstance().getRepositoryRootDir();
			String rootPath = root.getURL().getPath();
			String parentPath = parent.getURL().getPath();
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) repositoryTreeTableModel
					.getRoot();
			// The root itself, or a parent outside it, leaves the walk at the tree root.
			if (parentPath.startsWith(rootPath) && !parentPath.equals(rootPath)) {
				String selectedPath = parentPath
						.substring(rootPath.length() + 1);
				String[] tokens = selectedPath.split("/");
				// A selected folder is walked to itself; for a selected file the last token is
				// skipped, so the walk stops at its folder. It also stops at the first name not
				// loaded in the tree.
				int walked = parent.getKind() == SVNNodeKind.FILE ? tokens.length - 1
						: tokens.length;
				for (int depth = 0; depth < walked; depth++) {
					SVNTreeNode child = getNodeByName(node, tokens[depth]);
					if (child == null) {
						break;
					} else {
						node = child;
					}
				}
			}
			SVNDirEntry entry = (SVNDirEntry) node.getUserObject();
			// A node without a user object falls back to the repository root entry.
			if (entry == null) {
				entry = root;
			}
			if (entry.getKind().equals(SVNNodeKind.FILE)) {
				return entry;
			} else {
				// Builds a placeholder FILE entry for a name that may not exist in the repository
				// yet: size 0, no properties, revision -1 and no date, author or message.
				String url = entry.getURL().toDecodedString() + "/" + name;
				return new SVNDirEntry(SVNURL.parseURIDecoded(url), entry
						.getRepositoryRoot(), name, SVNNodeKind.FILE, 0l,
						false, -1l, null, null, null);
			}
		} catch (SVNException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Preselects the folder of selectedPath, and shows the name panel only when selectedName is
	 * given. A child of the selected folder that already has that name is selected after pending
	 * events, and through SelectionHandler its name flows back into the field. Failures to read
	 * the root are printed and leave the path unselected.
	 */
	private void setSelectedPath(String selectedName, String selectedPath) {
		if (selectedPath != null) {
			try {
				TreePath expandedPath = getPath(selectedPath);
				repositoryTT.expandPath(expandedPath);
				int row = repositoryTT.getRowForPath(expandedPath);
				repositoryTT.getSelectionModel().setSelectionInterval(row, row);
			} catch (SVNException e) {
				e.printStackTrace();
			}
		}

		if (selectedName == null) {
			nameP.setVisible(false);
		} else {
			TreePath path = repositoryTT.getTreeSelectionModel()
					.getSelectionPath();
			if (path != null) {
				DefaultMutableTreeNode existingNode = getNodeByName(
						(DefaultMutableTreeNode) path.getLastPathComponent(),
						selectedName);
				if (existingNode != null) {
					final int row = repositoryTT.getRowForPath(path
							.pathByAddingChild(existingNode));

					// Select the existing node once pending events are done.
					EventQueue.invokeLater(new Runnable() {

						public void run() {
							repositoryTT.getSelectionModel()
									.setSelectionInterval(row, row);
						}
					});
				}
			}
			nameP.setVisible(true);
			nameTF.setText(selectedName);
		}

	}

	/**
	 * Builds the tree path to the folder holding selectedPath, loading each folder on the way
	 * synchronously so the next name can be found among its children. For root /svn and
	 * /svn/a/b/c, the tokens are a, b and c; a and b are loaded and appended, and root/a/b is
	 * returned, so the last token is never walked. A missing name stops at the deepest folder
	 * found, and a path outside the root returns null.
	 */
	private TreePath getPath(String selectedPath) throws SVNException {
		TreePath expandedPath = null;

		SVNDirEntry root = SVNClient.getInstance().getRepositoryRootDir();
		String rootPath = root.getURL().getPath();
		if (selectedPath.startsWith(rootPath)) {
			selectedPath = selectedPath.substring(rootPath.length() + 1);
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) repositoryTreeTableModel
					.getRoot();

			expandedPath = new TreePath(node);

			String[] tokens = selectedPath.split("/");

			for (int depth = 0; depth < tokens.length - 1; depth++) {
				SVNTreeNode child = getNodeByName(node, tokens[depth]);
				if (child == null) {
					return expandedPath;
				} else {
					expandPath(child);
					expandedPath = expandedPath.pathByAddingChild(child);
					node = child;
				}
			}
		}

		return expandedPath;
	}

	/**
	 * Linear search of the direct children by entry name that returns the first match or null;
	 * each child is cast to SVNTreeNode holding an SVNDirEntry.
	 */
	private SVNTreeNode getNodeByName(DefaultMutableTreeNode node,
			String name) {

		for (int i = 0; i < node.getChildCount(); i++) {
			SVNDirEntry entry = (SVNDirEntry) ((SVNTreeNode) node.getChildAt(i))
					.getUserObject();
			if (name.equals(entry.getName())) {
				return (SVNTreeNode) node.getChildAt(i);
			}
		}
		return null;
	}

	/**
	 * Runs a CheckoutWorker under a progress dialog and rethrows any stored failure, which comes
	 * from get() and so is an ExecutionException around the real cause.
	 */
	public static File checkoutFile(SVNDirEntry entry) throws Exception {
		CheckoutWorker worker = new CheckoutWorker(entry);
		new ProgressDialog(
				Workbench.getFrame(),
				BelbezoLibMessages
						.getString("SVNBrowser.CheckOutFileDialogTitle"),
				worker);
		if (worker.getException() != null) {
			throw worker.getException();
		}
		return worker.getFile();
	}

	/**
	 * Commits against the entry's own path and revision, without adding the file or overriding.
	 */
	public static SVNDirEntry commitFile(File file, SVNDirEntry entry,
			String comment) throws Exception {
		return commitFile(file, entry.getURL().getPath(), entry.getRevision(),
				comment, false, false);
	}

	/**
	 * Unlike checkout, an SVNException from the client is rethrown as itself, because CommitWorker
	 * stores it before wrapping it.
	 */
	public static SVNDirEntry commitFile(File file, String path, long revision,
			String comment, boolean addFile, boolean override) throws Exception {
		CommitWorker worker = new CommitWorker(file, path, revision, comment,
				addFile, override);
		new ProgressDialog(Workbench.getFrame(), String.format(
				BelbezoLibMessages
						.getString("SVNBrowser.CommittingFileDialogTitle"),
				file.getName()), worker);
		if (worker.getException() != null) {
			throw worker.getException();
		}
		return worker.getNewEntry();
	}

	public SVNBrowser() {
		setTitle(BelbezoLibMessages
				.getString("SVNBrowser.OpenFileDialogTitle"));
		getDialog().setSize(600, 500);
	}

	/**
	 * Puts the tree and history split pane in a growing row above the name panel, with a 3dlu gap;
	 * it uses the labels and tables built by createComponents, so those must exist first.
	 */
	protected JPanel createView() {
		PanelBuilder builder = new PanelBuilder(new FormLayout(
				"pref:grow",
				"min(100dlu;pref):grow, 3dlu, pref"));
		splitP = ComponentFactory.createSplitPane();
		nameP = ComponentFactory.createPanel(new BorderLayout());
		nameP.add(ComponentFactory.createLabel(Labels.NAME),
				BorderLayout.WEST);
		nameTF = ComponentFactory.createTextField();
		// Every edit of the name re-evaluates OK, which in name mode needs non-empty text.
		nameTF.getDocument().addDocumentListener(new DocumentAdapter() {
			public void handleChange(DocumentEvent e) {
				checkActions();
			}
		});
		nameP.add(nameTF, BorderLayout.CENTER);

		CellConstraints cc = new CellConstraints();

		JPanel repositoryP = ComponentFactory.createPanel(new BorderLayout());
		repositoryP.add(repositoryL, BorderLayout.NORTH);
		repositoryP.add(ComponentFactory.createScrollPane(repositoryTT));

		historyP = ComponentFactory.createPanel(new BorderLayout());
		historyP.add(historyL, BorderLayout.NORTH);
		historyP.add(ComponentFactory.createScrollPane(historyT));

		splitP.setLeftComponent(repositoryP);
		splitP.setRightComponent(historyP);
		splitP.setDividerLocation(200);
		splitP.setBorder(BorderFactory.createEmptyBorder());

		builder.add(splitP, cc.xy(1, 1, "f,f"));
		builder.add(nameP, cc.xy(1, 3, "f,f"));
		return builder.getPanel();
	}

	JLabel repositoryL;

	JLabel historyL;

	private JPanel nameP;

	private JPanel historyP;

	private JSplitPane splitP;

	/**
	 * Builds the tree-table with loading on expansion, selection tracking, double-click confirm
	 * and the folder popup, plus the history table; the single selection set here is replaced by
	 * the mode passed to showBrowser.
	 */
	protected void createComponents() {
		repositoryL = ComponentFactory
				.createLabel(Labels.SVN_REPOSITORY);
		repositoryTreeTableModel = new SVNTreeTableModel();
		repositoryTT = ComponentFactory
				.createTreeTable(repositoryTreeTableModel);
		repositoryTT.getColumn(repositoryTT.getHierarchicalColumn())
				.setPreferredWidth(100);
		repositoryTT.setRowSelectionAllowed(true);
		repositoryTT.setColumnSelectionAllowed(false);
		repositoryTT.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		repositoryTT.setHighlighters(new Highlighter[] { HighlighterFactory
				.createAlternateStriping() });
		repositoryTT.addTreeWillExpandListener(new ExpandHandler());
		repositoryTT.addTreeSelectionListener(new SelectionHandler());
		repositoryTT.addMouseListener(new DoubleClickHandler());
		JPopupMenu menu = ComponentFactory.createPopupMenu();
		menu.add(new CreateDirAction());
		repositoryTT.setComponentPopupMenu(menu);

		historyL = ComponentFactory.createLabel(Labels.HISTORY);
		historyTableModel = new SVNHistoryTableModel();
		historyT = ComponentFactory.createTable(historyTableModel);
		historyT.setRowSelectionAllowed(true);
		historyT.setColumnSelectionAllowed(false);
		historyT.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		historyT.setHighlighters(new Highlighter[] { HighlighterFactory
				.createAlternateStriping() });
	}

	/**
	 * Central update for selection changes, cancel and confirm. It stores the entries, copies a
	 * selected file's name into the name field when the field is shown, reloads history and
	 * re-evaluates OK. Called with no arguments it stores an empty array, not null.
	 */
	private void setSelectedEntries(SVNDirEntry... dirEntries) {
		selectedEntries = dirEntries;
		if (nameP.isVisible() && selectedEntries != null
				&& selectedEntries.length > 0) {
			SVNDirEntry entry = selectedEntries[0];
			if (entry.getKind().equals(SVNNodeKind.FILE)) {
				String name = selectedEntries[0].getName();
				nameTF.setText(name);
			}
		}
		updateHistory();
		checkActions();
	}

	/**
	 * Only the first FILE among the selected entries gets a history; a selection of folders alone
	 * leaves the table empty under the no-history label.
	 */
	private void updateHistory() {
		if (historyWorker != null) {
			historyWorker.cancel(true);
		}
		setMessages(null);
		if (selectedEntries != null && selectedEntries.length > 0) {
			for (int i = 0; i < selectedEntries.length; i++) {
				if (selectedEntries[i].getKind().equals(SVNNodeKind.FILE)) {
					historyL
							.setText(BelbezoLibMessages
									.getString("SVNBrowser.ReadingHistoryLabel"));
					historyWorker = new HistoryWorker(selectedEntries[i]);
					historyWorker.execute();
					break;
				}
			}
		}
	}

	/**
	 * A null or empty list clears the table; otherwise the last row is selected, and showBrowser
	 * reads it as the chosen revision unless the user picks another.
	 */
	private void setMessages(List<SVNLogEntry> messages) {
		if (messages == null || messages.size() == 0) {
			historyL
					.setText(BelbezoLibMessages
							.getString("SVNBrowser.NoHistoryLabel"));
			historyT.clearSelection();
			historyTableModel.init(null);
		} else {
			historyL.setText(Labels.HISTORY);
			historyTableModel.init(messages);
			historyT.getSelectionModel().setSelectionInterval(
					messages.size() - 1, messages.size() - 1);
		}
	}

	/**
	 * No selected history row means no revision, so showBrowser keeps the entry's own revision.
	 */
	private SVNLogEntry getSelectedRevision() {
		int selectedRow = historyT.getSelectedRow();
		if (selectedRow == -1) {
			return null;
		}
		return historyTableModel.getMessage(selectedRow);
	}

	/**
	 * Children are loaded only for a node that has none, so a folder with content is read once,
	 * while an empty folder is read again on every expansion. The read runs in a PathCreator, off
	 * the event thread.
	 */
	private void handlePathExpanded(SVNTreeNode parent) {
		if (parent.getChildCount() == 0) {
			repositoryL
					.setText(BelbezoLibMessages
							.getString("SVNBrowser.ReadingRepositoryLabel"));
			SVNDirEntry entry = (SVNDirEntry) parent.getUserObject();
			SwingWorker<java.util.Collection<?>, Void> pathCreator = new PathCreator(
					parent, entry);
			pathCreator.execute();
		}
	}

	/**
	 * @param parent
	 *            the node to expand
	 */
	protected void expandPath(SVNTreeNode parent) {
		SVNDirEntry entry = (SVNDirEntry) parent.getUserObject();
		try {
			Collection<?> entries = SVNClient.getInstance().getEntries(
					entry.getURL().getPath(),
					repositoryTreeTableModel.getFilter());

			for (Object e : entries) {
				repositoryTreeTableModel.createNode(parent, e);
			}
			repositoryL.setText(Labels.SVN_REPOSITORY);
			repositoryTT.packColumn(0, 10);

		} catch (SVNException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * In name mode OK needs a non-empty name; otherwise it needs at least one selected entry.
	 */
	private void checkActions() {
		if (nameP.isVisible()) {
			getConfirmPanel().setOkEnabled(
					nameTF.getDocument().getLength() > 0);
		} else {
			if (selectedEntries != null && selectedEntries.length > 0) {
				getConfirmPanel().setOkEnabled(true);
			} else {
				getConfirmPanel().setOkEnabled(false);
			}
		}
	}

	public void setFilter(SVNFilter filter) {
		repositoryTreeTableModel.setFilter(filter);
	}

	/**
	 * Stores connection preferences and opens the browser with SVNFilter.ANY.
	 */
	public static void main(String[] args) throws SVNException {
		Resources.putStringPreference("svn.host",
				"http://svn.example");
		Resources.putStringPreference("svn.repository", "/svn");
		Resources.putStringPreference("svn.username", "user");
		Resources.putStringPreference("svn.password", "PASSWORD");
		SVNBrowser.showBrowser("Check out", SVNFilter.ANY);
	}

	/**
	 * Clearing the selection first makes showBrowser return an empty array, and makes its
	 * single-entry forms return null.
	 */
	public void cancel() {
		setSelectedEntries();
		super.cancel();
	}

	/**
	 * With nothing selected, confirming picks the repository root; if the root cannot be read, the
	 * failure goes to exception and super.confirm is skipped.
	 */
	public void confirm() {
		try {
			if(selectedEntries == null || selectedEntries.length==0) {
				setSelectedEntries(SVNClient.getInstance().getRepositoryRootDir());
			}
			super.confirm();
		} catch (SVNException e) {
			exception(e);
		}
		
	}

	/**
	 * Maps each selected row to the SVNDirEntry of its node, in row order; an empty selection
	 * passes an empty array.
	 */
	public class SelectionHandler implements TreeSelectionListener {

		public void valueChanged(TreeSelectionEvent e) {
			int[] rows = repositoryTT.getSelectedRows();
			if (rows != null && rows.length > 0) {
				SVNDirEntry[] entries = new SVNDirEntry[rows.length];
				for (int r = 0; r < rows.length; r++) {
					SVNTreeNode node = (SVNTreeNode) repositoryTT
							.getPathForRow(rows[r]).getLastPathComponent();
					entries[r] = (SVNDirEntry) node.getUserObject();
				}
				setSelectedEntries(entries);
			} else {
				setSelectedEntries();
			}
		}
	}

	/**
	 * A left double-click on a non-root node that does not allow children selects only that entry
	 * and confirms at once; the root and nodes that allow children are ignored here.
	 */
	public class DoubleClickHandler extends MouseAdapter {
		public void mousePressed(MouseEvent e) {
			if (e.getClickCount() == 2 && SwingUtilities.isLeftMouseButton(e)) {
				TreePath path = repositoryTT.getPathForLocation(e.getX(), e
						.getY());
				if (path != null && (path.getPathCount() > 1)) {
					SVNTreeNode node = (SVNTreeNode) path
							.getLastPathComponent();
					if (!node.getAllowsChildren()) {
						setSelectedEntries((SVNDirEntry) node.getUserObject());
						confirm();
					}
				}
			}
		}
	}

	public class ExpandHandler implements TreeWillExpandListener {

		public void treeWillCollapse(TreeExpansionEvent event)
				throws ExpandVetoException {
			// Do nothing
		}

		/**
		 * Runs before the tree opens a node and triggers its load; nodes that are not SVNTreeNode
		 * are skipped.
		 */
		public void treeWillExpand(TreeExpansionEvent event)
				throws ExpandVetoException {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) event
					.getPath().getLastPathComponent();
			if (node instanceof SVNTreeNode) {
				handlePathExpanded((SVNTreeNode) node);
			}
		}

	}

	/**
	 * Reads a folder's children off the event thread and adds them to the model in done() on the
	 * event thread. Read errors are printed, and the label and column width are restored either
	 * way.
	 */
	public class PathCreator extends
			ReportingSwingWorker<java.util.Collection<?>, Void> {

		SVNTreeNode parent;

		SVNDirEntry entry;

		public PathCreator(SVNTreeNode parent, SVNDirEntry entry) {
			this.parent = parent;
			this.entry = entry;
		}

		@Override
		public java.util.Collection<?> doInBackground() throws Exception {

			Collection<?> entries = SVNClient.getInstance().getEntries(
					entry.getURL().getPath(),
					repositoryTreeTableModel.getFilter());
			return entries;
		}

		@SuppressWarnings("unchecked")
		public void done() {
			try {
				Collection<?> entries = get();

				for (Object entry : entries) {
					repositoryTreeTableModel.createNode(parent, entry);
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (ExecutionException e) {
				e.printStackTrace();
			}
			repositoryL.setText(Labels.SVN_REPOSITORY);
			repositoryTT.packColumn(0, 10);

		}
	}

	/**
	 * Keeps the checkout result or failure from done() so that checkoutFile can return or rethrow
	 * it.
	 */
	private static class CheckoutWorker extends ReportingSwingWorker<File, Void> {

		private final SVNDirEntry entry;

		private File file;

		private Exception exception;

		public CheckoutWorker(SVNDirEntry entry) {
			this.entry = entry;
		}

		public Exception getException() {
			return exception;
		}

		@Override
		protected File doInBackground() throws Exception {
			return SVNClient.getInstance().checkOutFile(entry);
		}

		public void done() {
			try {
				file = get();
			} catch (Exception e) {
				exception = e;
			}
		}

		public File getFile() {
			return file;
		}
	}

	private static class CommitWorker extends
			ReportingSwingWorker<SVNDirEntry, Void> {

		private final File file;

		private final String comment;

		private final long revision;

		private final String path;

		private SVNDirEntry newEntry;

		private Exception exception;

		private final boolean addFile;

		private final boolean override;

		public CommitWorker(File file, String path, long revision,
				String comment, boolean addFile, boolean override) {
			this.revision = revision;
			this.path = path;
			this.file = file;
			this.comment = comment;
			this.addFile = addFile;
			this.override = override;
		}

		/**
		 * The original SVNException is stored before an exception with a localized message is
		 * thrown, so done() keeps the original and the caller sees it instead of the
		 * ExecutionException.
		 */
		@Override
		protected SVNDirEntry doInBackground() throws Exception {

			try {
				return SVNClient.getInstance().commitFile(file, path, revision,
						comment, addFile, override);
			} catch (SVNException e) {
				setException(e);
				throw new Exception(
						BelbezoLibMessages
								.getString("SVNBrowser.FailedToCommitErrorMessage"));
			}
		}

		public Exception getException() {
			return exception;
		}

		private void setException(Exception exception) {
			this.exception = exception;
		}

		public void done() {
			try {
				newEntry = get();
			} catch (Exception e) {
				// Only a failure not already recorded, such as a non-SVN exception, is stored.
				if (getException() == null) {
					setException(e);
				}
			}
		}

		public SVNDirEntry getNewEntry() {
			return newEntry;
		}
	}

	private class HistoryWorker extends
			ReportingSwingWorker<List<SVNLogEntry>, Void> {

		private final SVNDirEntry entry;

		private Exception exception;

		public HistoryWorker(SVNDirEntry entry) {
			this.entry = entry;
		}

		@Override
		protected List<SVNLogEntry> doInBackground() throws Exception {
			return SVNClient.getInstance().getMessages(entry);
		}

		public Exception getException() {
			return exception;
		}

		/**
		 * For a cancelled worker get() throws here, so a stale history never reaches the table;
		 * errors are kept only in exception.
		 */
		public void done() {
			try {
				List<SVNLogEntry> messages = get();
				setMessages(messages);
			} catch (Exception e) {
				exception = e;
			}
		}
	}

	private static class ConnectWorker extends ReportingSwingWorker<Void, Void> {

		private Exception exception;

		public Exception getException() {
			return exception;
		}

		public void setException(Exception exception) {
			this.exception = exception;
		}

		public ConnectWorker() {
		}

		@Override
		protected Void doInBackground() throws Exception {

			SVNClient.getInstance().connect();
			return null;
		}

		/**
		 * Stores any connect failure, wrapped by get() in an ExecutionException, for showBrowser
		 * to check.
		 */
		public void done() {
			try {
				get();
			} catch (Exception e) {
				setException(e);
			}
		}
	}
}
