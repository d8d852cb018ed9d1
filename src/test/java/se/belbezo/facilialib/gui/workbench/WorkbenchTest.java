/*
 * Starts the real workbench once for the whole class through WorkbenchLauncher.main and drives it
 * through its actions, menus, workspace tree and dialogs in the fixed order set by the Order
 * annotations. Every test builds on the workspace the previous one left: two new projects, one
 * saved as Alpha in the temporary folder, closes, reopens, a revert, a fresh project, preferences,
 * and finally exit. Actions and other calls that may open modal dialogs are queued with
 * invokeLater, so the test thread stays free to answer those dialogs, while Swing state is read
 * through onEdt. Running a test alone or out of order breaks this chain.
 */
package se.belbezo.facilialib.gui.workbench;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static se.belbezo.facilialib.gui.SwingTestSupport.answer;
import static se.belbezo.facilialib.gui.SwingTestSupport.awaitDialog;
import static se.belbezo.facilialib.gui.SwingTestSupport.choose;
import static se.belbezo.facilialib.gui.SwingTestSupport.find;
import static se.belbezo.facilialib.gui.SwingTestSupport.onEdt;
import static se.belbezo.facilialib.gui.SwingTestSupport.waitFor;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.JToolTip;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer.OrderAnnotation;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.tmatesoft.svn.core.io.SVNRepositoryFactory;

import se.belbezo.facilialib.domain.workspace.IProject;
import se.belbezo.facilialib.domain.workspace.Workspace;
import se.belbezo.facilialib.gui.component.ExtendedToolTip;
import se.belbezo.facilialib.io.svn.SVNClient;
import se.belbezo.facilialib.resources.Resources;

/** Drives the real workbench window from its start, one job after another. */
@TestMethodOrder(OrderAnnotation.class)
class WorkbenchTest {
	/**
	 * Temporary folder shared by all tests: test 3 writes Alpha.proj here, tests 5, 6 and 10 read
	 * it back, and test 9 creates its Subversion repository in it.
	 */
	private static File dir;

	@BeforeAll
	static void start() throws Exception {
		dir = Files.createTempDirectory("workbench").toFile();
		// Main is called without arguments. The frame becomes visible later, so the next line
		// polls until it is showing before any test runs.
		WorkbenchLauncher.main(new String[0]);
		waitFor(() -> Workbench.getFrame() != null && Workbench.getFrame().isShowing());
	}

	@AfterAll
	static void dispose() throws Exception {
		// onEdt takes a block that returns a value, so blocks used only for their effect return
		// null, here and in every test below.
		onEdt(() -> {
			Workbench.getWorkbench().dispose();
			return null;
		});
	}

	private static void perform(String action) {
		// Queued instead of run and awaited, because actions such as close or save-as open modal
		// dialogs that only return once answered; the test thread must be free to call answer or
		// choose. The frame is the event source and the action key is the command string.
		SwingUtilities.invokeLater(() -> ActionRepository.get(action).actionPerformed(new ActionEvent(Workbench.getFrame(), 0, action)));
	}

	private static String title() throws Exception {
		return onEdt(() -> Workbench.getFrame().getTitle());
	}

	private static JTree tree() {
		// Accepts the first JTree in the content pane, which the tests take to be the workspace
		// tree.
		return find(Workbench.getFrame().getContentPane(), JTree.class, t -> true);
	}

	private static JMenu menu(String name) {
		// Scans every top-level menu and keeps the last whose text matches; null when none
		// matches, which the first test asserts against.
		JMenu found = null;
		for (int i = 0; i < Workbench.getFrame().getJMenuBar().getMenuCount(); i++)
			if (Workbench.getFrame().getJMenuBar().getMenu(i).getText().equals(name))
				found = Workbench.getFrame().getJMenuBar().getMenu(i);
		return found;
	}

	private static IProject project(String name) {
		return Workspace.getWorkspace().getProject(name);
	}

	@Test
	@Order(1)
	void startShowsTheWindow() throws Exception {
		// With nothing open the title is the bare "Workbench", the tree has no rows and saving is
		// disabled.
		assertEquals("Workbench", title());
		assertNotNull(menu("File"));
		assertNotNull(menu("Projects"));
		assertNotNull(find(Workbench.getFrame().getContentPane(), JToolBar.class, t -> true));
		assertNotNull(Workbench.getStatusBar());
		assertEquals(0, onEdt(() -> tree().getRowCount()));
		assertFalse(ActionRepository.get(Workbench.ACTION_SAVE_PROJECT).isEnabled());
	}

	@Test
	@Order(2)
	void newProjectsAppearAndTheNewestIsSelected() throws Exception {
		perform(Workbench.ACTION_NEW_PROJECT);
		perform(Workbench.ACTION_NEW_PROJECT);
		// Both queued actions must have finished in the workspace and in the tree before names are
		// read. Projects are numbered in creation order, and the newest one becomes selected,
		// which names the title, adds a Projects menu item and enables saving.
		waitFor(() -> Workspace.getWorkspace().getNumberOfProjects() == 2 && tree().getRowCount() == 2);
		assertEquals(List.of("New Project 1", "New Project 2"), Workspace.getWorkspace().getProjectNames());
		assertEquals("Workbench - New Project 2", title());
		assertEquals(2, onEdt(() -> menu("Projects").getItemCount()));
		assertEquals("New Project 2", onEdt(() -> tree().getSelectionPath().getLastPathComponent().toString()));
		assertTrue(ActionRepository.get(Workbench.ACTION_SAVE_PROJECT).isEnabled());
	}

	@Test
	@Order(3)
	void saveAsMarksChangesAndSaveClearsThem() throws Exception {
		// Save-as renames the selected project, New Project 2, after the chosen file, and the file
		// gets a ".proj" suffix: choosing "Alpha" writes Alpha.proj. The wait also covers a save
		// that is still in progress.
		perform(Workbench.ACTION_SAVE_AS_PROJECT);
		choose(new File(dir, "Alpha"));
		waitFor(() -> project("Alpha") != null && !Workspace.getWorkspace().isSaveInProgress());
		assertTrue(new File(dir, "Alpha.proj").exists());
		waitFor(() -> Workbench.getFrame().getTitle().equals("Workbench - Alpha"));
		onEdt(() -> {
			project("Alpha").setProperty("site", "Lake");
			return null;
		});
		// Checked without waiting, so the change marker must already be set when setProperty
		// returns on the event thread: a trailing "*" in the title and a leading "*" on the tree
		// node. Row 1 is Alpha because New Project 1 holds row 0.
		assertEquals("Workbench - Alpha*", title());
		assertEquals("*Alpha", onEdt(() -> tree().getPathForRow(1).getLastPathComponent().toString()));
		// Saving stores "Lake" in Alpha.proj; later tests expect that value back from disk.
		perform(Workbench.ACTION_SAVE_PROJECT);
		waitFor(() -> Workbench.getFrame().getTitle().equals("Workbench - Alpha"));
	}

	@Test
	@Order(4)
	void closeAsksOnlyForAModifiedProject() throws Exception {
		onEdt(() -> {
			// Close acts on the selected project. New Project 1 has no changes, so it closes
			// without a dialog.
			Workbench.getSelectionManager().setSelectedProject(project("New Project 1"));
			return null;
		});
		perform(Workbench.ACTION_CLOSE_PROJECT);
		waitFor(() -> project("New Project 1") == null);
		onEdt(() -> {
			project("Alpha").setProperty("site", "Sea");
			return null;
		});
		// Alpha now has the unsaved value "Sea", so closing asks first. Cancel keeps it open, and
		// OK closes it without saving, leaving "Lake" on disk.
		perform(Workbench.ACTION_CLOSE_PROJECT);
		answer("Cancel");
		assertNotNull(project("Alpha"));
		perform(Workbench.ACTION_CLOSE_PROJECT);
		answer("OK");
		waitFor(() -> Workspace.getWorkspace().getNumberOfProjects() == 0);
		assertEquals("Workbench", title());
	}

	@Test
	@Order(5)
	void openBringsTheProjectBack() throws Exception {
		File file = new File(dir, "Alpha.proj");
		SwingUtilities.invokeLater(() -> Workbench.getWorkbench().open(file));
		waitFor(() -> project("Alpha") != null);
		// "Sea" was never saved, so reopening gives the value saved in test 3.
		assertEquals("Lake", project("Alpha").getString("site"));
		waitFor(() -> Workbench.getFrame().getTitle().equals("Workbench - Alpha"));

		SwingUtilities.invokeLater(() -> Workbench.getWorkbench().open(new File(dir, "Missing.proj")));
		JDialog notFound = awaitDialog();
		// The message names only the file, not its folder.
		assertNotNull(onEdt(() -> find(notFound, JLabel.class, l -> "The file 'Missing.proj' was not found.".equals(l.getText()))));
		answer("OK");

		SwingUtilities.invokeLater(() -> Workbench.getWorkbench().open(file));
		// Opening a file that is already open asks once. After OK the glass pane is hidden again
		// and the workspace still holds a single Alpha, not two.
		answer("OK");
		waitFor(() -> project("Alpha") != null && Workbench.getGlassPane() != null && !Workbench.getGlassPane().isVisible());
		assertEquals(1, Workspace.getWorkspace().getNumberOfProjects());

		// Keeping a modified project open cancels the open.
		onEdt(() -> {
			project("Alpha").setProperty("site", "Sea");
			return null;
		});
		SwingUtilities.invokeLater(() -> Workbench.getWorkbench().open(file));
		answer("OK");
		answer("Cancel");
		// A cancelled open changes nothing there is to wait for, so a fixed pause lets the queued
		// work finish before checking that the unsaved "Sea" survived.
		Thread.sleep(500);
		assertEquals("Sea", project("Alpha").getString("site"));
		assertEquals(1, Workspace.getWorkspace().getNumberOfProjects());
	}

	@Test
	@Order(6)
	void revertGoesBackToTheSavedFile() throws Exception {
		// Looks Alpha up by name on every poll instead of keeping a reference from an earlier
		// test.
		waitFor(() -> project("Alpha") != null && Workbench.getSelectionManager().getSelectedProject() == project("Alpha"));
		onEdt(() -> {
			project("Alpha").setProperty("site", "Bay");
			return null;
		});
		// Revert asks for confirmation and replaces the unsaved "Bay" with "Lake" from Alpha.proj.
		// The wait again fetches the project by name after the revert.
		perform(Workbench.ACTION_REVERT_TO_LAST_SAVE_OF_PROJECT);
		answer("OK");
		waitFor(() -> project("Alpha") != null && "Lake".equals(project("Alpha").getString("site")));
	}

	@Test
	@Order(7)
	void treeAndProjectsMenuSelectTogether() throws Exception {
		// The earlier New Project 1 was closed in test 4, so the new project gets that name again.
		// Alpha sits at tree row 0 and the new project at row 1.
		perform(Workbench.ACTION_NEW_PROJECT);
		waitFor(() -> project("New Project 1") != null && tree().getRowCount() == 2);
		onEdt(() -> {
			tree().setSelectionRow(0);
			return null;
		});
		// Selecting in the tree must update the selection manager and the title, and clicking a
		// Projects menu item must move the tree selection the other way.
		waitFor(() -> Workbench.getSelectionManager().getSelectedProject() == project("Alpha"));
		assertEquals("Workbench - Alpha", title());
		onEdt(() -> {
			JMenu projects = menu("Projects");
			for (int i = 0; i < projects.getItemCount(); i++) {
				JMenuItem item = projects.getItem(i);
				if (item.getText().equals("New Project 1"))
					item.doClick();
			}
			return null;
		});
		waitFor(() -> Workbench.getFrame().getTitle().equals("Workbench - New Project 1"));
		assertEquals("New Project 1", onEdt(() -> tree().getSelectionPath().getLastPathComponent().toString()));
	}

	@Test
	@Order(8)
	void f2FocusesAShowingTooltip() throws Exception {
		JLabel label = onEdt(() -> {
			// Label whose tooltip is an ExtendedToolTip with HTML text, added to the frame's west
			// side. A zero initial delay lets the tooltip manager show it at once.
			JLabel l = new JLabel("tip") {
				@Override
				public JToolTip createToolTip() {
					return new ExtendedToolTip(this);
				}
			};
			l.setToolTipText("<html>long help</html>");
			Workbench.getFrame().getContentPane().add(l, BorderLayout.WEST);
			Workbench.getFrame().validate();
			ToolTipManager.sharedInstance().setInitialDelay(0);
			return l;
		});
		// The workspace tree has the focus, as after a click in it; tooltips show only while a
		// window of the application has the focus.
		waitFor(() -> {
			Workbench.getFrame().toFront();
			tree().requestFocus();
			return tree().isFocusOwner();
		});
		// Feeds synthetic enter and move events to the shared tooltip manager until an
		// ExtendedToolTip appears in the label's layered pane, repeating them in case one round is
		// not enough.
		waitFor(() -> {
			if (find(label.getRootPane().getLayeredPane(), ExtendedToolTip.class, t -> true) != null)
				return true;
			ToolTipManager.sharedInstance().mouseEntered(new MouseEvent(label, MouseEvent.MOUSE_ENTERED, 0, 0, 5, 5, 0, false));
			ToolTipManager.sharedInstance().mouseMoved(new MouseEvent(label, MouseEvent.MOUSE_MOVED, 0, 0, 6, 6, 0, false));
			return false;
		});
		ExtendedToolTip tip = find(label.getRootPane().getLayeredPane(), ExtendedToolTip.class, t -> true);
		onEdt(() -> {
			// F2 goes to the focused tree, not the tooltip. The tooltip must then show a scroll
			// pane with an as-needed vertical scroll bar and stay visible.
			tree().dispatchEvent(new KeyEvent(tree(), KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_F2, KeyEvent.CHAR_UNDEFINED));
			return null;
		});
		JScrollPane pane = find(tip, JScrollPane.class, p -> true);
		assertEquals(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, (int) onEdt(pane::getVerticalScrollBarPolicy));
		assertTrue(onEdt(tip::isShowing));
	}

	@Test
	@Order(9)
	void preferencesStoreTheSettingsTheSvnClientConnectsWith() throws Exception {
		File repository = new File(dir, "repo");
		// Builds an empty Subversion repository on disk under the test folder.
		SVNRepositoryFactory.createLocalRepository(repository, true, false);
		SwingUtilities.invokeLater(() -> {
			JMenu file = menu("File");
			// The null check is needed because JMenu.getItem gives null for separators.
			for (int i = 0; i < file.getItemCount(); i++)
				if (file.getItem(i) != null && "Preferences".equals(file.getItem(i).getText()))
					file.getItem(i).doClick();
		});
		JDialog dialog = awaitDialog();
		onEdt(() -> {
			((JTextField) find(dialog, JLabel.class, l -> "Name".equals(l.getText())).getLabelFor()).setText("Ada");
			((JTextField) find(dialog, JLabel.class, l -> "Host".equals(l.getText())).getLabelFor()).setText("file://");
			((JTextField) find(dialog, JLabel.class, l -> "Repository path:".equals(l.getText())).getLabelFor())
					.setText(repository.getAbsolutePath());
			return null;
		});
		answer("OK");
		assertEquals("Ada", Resources.getStringPreference("user.name"));
		assertEquals("file://", Resources.getStringPreference("svn.host"));
		SVNClient.getInstance().connect();
		assertTrue(SVNClient.getInstance().getRepositoryRootDir().getURL().getPath().endsWith("/repo"));
		SVNClient.getInstance().disconnect();
	}

	@Test
	@Order(10)
	void exitSavesTheChosenProjectsAndClosesAll() throws Exception {
		onEdt(() -> {
			// Gives Alpha an unsaved change so exit has something to offer for saving.
			project("Alpha").setProperty("site", "Fjord");
			return null;
		});
		// One-element array, because the lambda cannot assign a local variable. It stays false
		// until exit returns true, so a refused exit would never pass the wait below.
		boolean[] result = new boolean[1];
		SwingUtilities.invokeLater(() -> result[0] = Workbench.getWorkbench().getExitHandler().exit());
		JDialog dialog = awaitDialog();
		onEdt(() -> {
			JTable table = find(dialog, JTable.class, t -> true);
			// Row 0 lists Alpha as "name[file]" in column 1; column 0 holds the save check box,
			// ticked here so Exit saves it.
			assertEquals("Alpha[Alpha.proj]", table.getValueAt(0, 1));
			table.setValueAt(Boolean.TRUE, 0, 0);
			return null;
		});
		answer("Exit");
		waitFor(() -> Workspace.getWorkspace().getNumberOfProjects() == 0);
		waitFor(() -> result[0]);
		// The saved file holds "Fjord", proving Alpha was written before the workspace emptied,
		// and no project stays selected.
		assertTrue(Files.readString(new File(dir, "Alpha.proj").toPath()).contains("Fjord"));
		assertNull(Workbench.getSelectionManager().getSelectedProject());
	}
}
