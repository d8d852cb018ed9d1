/*
 * Tests Swing components, building and driving each one on the event dispatch thread through the
 * onEdt helper. Where a modal dialog or file chooser would block, the call is started with
 * invokeLater. The test thread then uses awaitDialog, answer, choose and waitFor to find that
 * window, act on it and wait for the result. The tests cover wizard navigation and exit codes, a
 * settings form built from parameter metadata, workbook panels that share one model, and several
 * small panels. They also cover moving items between two lists and the tree of a workspace panel.
 */
package se.belbezo.facilialib.gui.component;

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

import java.awt.Color;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.DefaultListModel;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTree;
import javax.swing.RepaintManager;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.jidesoft.swing.JideTabbedPane;
import com.jidesoft.swing.TabEditingEvent;
import com.jidesoft.swing.TabEditingListener;

import se.belbezo.facilialib.domain.common.IUnit;
import se.belbezo.facilialib.domain.model.ISettings;
import se.belbezo.facilialib.domain.workspace.DefaultWorkspacePersistence;
import se.belbezo.facilialib.domain.workspace.Workspace;
import se.belbezo.facilialib.gui.component.settings.ISettingContainer;
import se.belbezo.facilialib.gui.component.settings.ISettingPage;
import se.belbezo.facilialib.gui.component.settings.SettingPagePanel;
import se.belbezo.facilialib.gui.component.settings.SettingPagePanelBuilder;
import se.belbezo.facilialib.gui.component.textfield.SettingTextField;
import se.belbezo.facilialib.gui.component.tree.WorkspaceTreeModel;
import se.belbezo.facilialib.gui.component.tree.WorkspaceTreeNodeFactory;
import se.belbezo.facilialib.gui.component.tree.generic.GenericTreeNode;
import se.belbezo.facilialib.gui.component.wizard.DefaultWizardModel;
import se.belbezo.facilialib.gui.component.wizard.DefaultWizardStep;
import se.belbezo.facilialib.gui.component.wizard.JWizard;
import se.belbezo.facilialib.gui.component.workbook.AbstractWorkbookModel;
import se.belbezo.facilialib.gui.component.workbook.WorkbookPanel;
import se.belbezo.facilialib.gui.util.GenericFileFilter;
import se.belbezo.facilialib.resources.Resources;
import se.belbezo.math.common.FunctionParameterMetadata;
import se.belbezo.math.common.IMetadataConstants;

class FormsAndPanelsTest {
	@BeforeAll
	static void defaults() {
		// Runs once before every test in the class, so each component built afterwards takes its
		// resources from this bundle.
		Resources.setDefaultBundlePath("se.belbezo.facilialib.resources.DefaultsBundle");
	}

	/**
	 * The step's flags follow from whether it has a successor: Next only with one, Finish only on
	 * the last step, while Back and Cancel are always on.
	 */
	private static DefaultWizardStep step(String id, String next) {
		DefaultWizardStep step = new DefaultWizardStep(id, id, null);
		step.setComponent(new JLabel(id));
		step.setNextStepId(next);
		step.setNextEnabled(next != null);
		step.setBackEnabled(true);
		step.setFinishEnabled(next == null);
		step.setCancelEnabled(true);
		return step;
	}

	@Test
	void wizardFollowsNextStepIdsAndTheStepFlags() throws Exception {
		DefaultWizardModel model = new DefaultWizardModel();
		model.addStep(step("a", "b"));
		model.addStep(step("b", "c"));
		model.addStep(step("c", null));
		// onEdt runs the supplier on the event thread and hands its value back, so the wizard is
		// built there.
		JWizard wizard = onEdt(JWizard::new);
		onEdt(() -> {
			wizard.setModel(model);
			wizard.showFirstStep();
			assertEquals("a", model.getCurrentStep().getId());
			// The wizard's actions mirror the flags of the current step. On "a", Finish is off
			// because "a" has a next step.
			assertFalse(wizard.getActionMap().get(JWizard.FINISH_BUTTON).isEnabled());
			wizard.doNext();
			wizard.doNext();
			assertEquals("c", model.getCurrentStep().getId());
			assertTrue(wizard.getActionMap().get(JWizard.FINISH_BUTTON).isEnabled());
			assertFalse(wizard.getActionMap().get(JWizard.NEXT_BUTTON).isEnabled());
			wizard.doBack();
			assertEquals("b", model.getCurrentStep().getId());
			((DefaultWizardStep) model.getCurrentStep()).setNextEnabled(false);
			assertFalse(wizard.getActionMap().get(JWizard.NEXT_BUTTON).isEnabled());
			wizard.doCancel();
			assertEquals(JWizard.CANCELED, wizard.getExitCode());
			((DefaultWizardStep) model.getStep("b")).setNextEnabled(true);
			wizard.showFirstStep();
			wizard.doNext();
			wizard.doNext();
			wizard.doFinish();
			assertEquals(JWizard.FINISHED, wizard.getExitCode());
			// Once the wizard finishes, the model has no current step.
			assertNull(model.getCurrentStep());
			return null;
		});

		// This wizard is given its own modal dialog. showWizard blocks until that dialog closes.
		JWizard shown = onEdt(() -> {
			JDialog dialog = new JDialog((java.awt.Frame) null, true);
			JWizard w = new JWizard(dialog);
			dialog.setContentPane(w);
			dialog.pack();
			return w;
		});
		AtomicReference<Integer> exitCode = new AtomicReference<>();
		// Started with invokeLater so the test thread is free to drive the dialog. The exit code
		// is passed back through the AtomicReference, which waitFor polls.
		SwingUtilities.invokeLater(() -> exitCode.set(shown.showWizard(null, model)));
		awaitDialog();
		onEdt(() -> {
			shown.doNext();
			shown.doNext();
			shown.doFinish();
			return null;
		});
		waitFor(() -> exitCode.get() != null);
		assertEquals(JWizard.FINISHED, exitCode.get());

		exitCode.set(null);
		// The wizard built without a dialog still shows one of its own. Closing that window with a
		// WINDOW_CLOSING event counts as a cancel.
		SwingUtilities.invokeLater(() -> exitCode.set(wizard.showWizard(null, model)));
		JDialog own = awaitDialog();
		SwingUtilities.invokeLater(() -> own.dispatchEvent(new WindowEvent(own, WindowEvent.WINDOW_CLOSING)));
		waitFor(() -> exitCode.get() != null);
		assertEquals(JWizard.CANCELED, exitCode.get());
	}

	/** Settings kept in a map, as a caller of the form hands them in. */
	static class MapSettings implements ISettings {
		/**
		 * The tests fill this map directly, either before a read or to inspect it after a store.
		 */
		final Map<String, Object> values = new HashMap<>();

		public Object getSetting(String key) {
			return values.get(key);
		}

		public void putSetting(String key, Object value) {
			values.put(key, value);
		}

		/**
		 * The typed getters cast the stored value. They return null for a missing key and throw
		 * ClassCastException for a value of another type.
		 */
		public Boolean getBoolean(String key) {
			return (Boolean) values.get(key);
		}

		public Double getDouble(String key) {
			return (Double) values.get(key);
		}

		public Integer getInteger(String key) {
			return (Integer) values.get(key);
		}

		public String getString(String key) {
			return (String) values.get(key);
		}

		/**
		 * Always null, whatever the key.
		 */
		public IUnit getUnit(String key) {
			return null;
		}
	}

	@Test
	void settingsFormReadsStoresAndChecksValues() throws Exception {
		FunctionParameterMetadata<Double> rate = new FunctionParameterMetadata<>("rate", "Rate", "Rate per year", Double.class,
				1.0, 0, false, 10, new Object[0], true, false);
		// The Object array lists "fast" and "exact", and the form shows this parameter as a combo
		// box.
		FunctionParameterMetadata<String> method = new FunctionParameterMetadata<>("method", "Method", "Solver", String.class,
				"fast", 0, false, 0, new Object[] { "fast", "exact" }, false, false);
		FunctionParameterMetadata<Boolean> log = new FunctionParameterMetadata<>("log", "Log", "Keep a log", Boolean.class,
				false, 0, false, 0);
		// The page has two top-level keys and one group, "Output", that holds "log", with no
		// sub-pages. getMethodParameter returns the method parameter for any key other than
		// "rate".
		ISettingPage<Object> page = new ISettingPage<Object>() {
			public String getName() {
				return "Solver";
			}

			public String getDescription() {
				return "Solver settings";
			}

			public Iterable<String> getSettingKeys() {
				return List.of("rate", "method");
			}

			public FunctionParameterMetadata<?> getMethodParameter(String key) {
				return key.equals("rate") ? rate : method;
			}

			public Iterable<ISettingContainer<?>> getGroups() {
				return List.of(new ISettingContainer<Object>() {
					public String getName() {
						return "Output";
					}

					public String getDescription() {
						return null;
					}

					public Iterable<String> getSettingKeys() {
						return List.of("log");
					}

					// Returns the log parameter for every key, since the group holds only "log".
					public FunctionParameterMetadata<?> getMethodParameter(String key) {
						return log;
					}
				});
			}

			@SuppressWarnings("rawtypes")
			public Iterable<? extends ISettingPage> getPages() {
				return List.of();
			}
		};
		MapSettings settings = new MapSettings();
		// The rate is stored as the D_AUTO constant, which the rate field shows as TEXT_AUTO
		// rather than as a number.
		settings.values.putAll(Map.of("rate", IMetadataConstants.D_AUTO, "method", "exact", "log", true));
		SettingPagePanel panel = onEdt(() -> new SettingPagePanelBuilder().buildPanel(page));
		onEdt(() -> {
			// readValues copies settings into the components, and storeValues, later on, copies
			// the edited values back into the same map.
			panel.readValues(settings);
			SettingTextField rateField = (SettingTextField) panel.getComponent(rate);
			assertEquals(SettingTextField.TEXT_AUTO, rateField.getText());
			assertEquals("exact", ((JComboBox<?>) panel.getComponent(method)).getSelectedItem());
			// A component inside a group is looked up by its parameter together with that group.
			assertTrue(((OnOffPanel) panel.getComponent(log, page.getGroups().iterator().next())).isSelected());
			rateField.setText("12");
			// The error is set as soon as the text changes. 12 is outside the range and gives the
			// message, while 2.5 is inside and clears it.
			assertEquals("Rate must be in [0.0, 10.0]", rateField.getErrorMessage());
			rateField.setText("2.5");
			assertNull(rateField.getErrorMessage());
			((OnOffPanel) panel.getComponent(log, page.getGroups().iterator().next())).setSelected(false);
			panel.storeValues(settings);
			return null;
		});
		// The text "2.5" is stored back as a Double, so getDouble returns it without a
		// ClassCastException.
		assertEquals(2.5, settings.getDouble("rate"));
		assertEquals("exact", settings.getString("method"));
		assertFalse(settings.getBoolean("log"));
	}

	@Test
	void workbookPanelsShareSheetsAndRefuseIllegalNames() throws Exception {
		AbstractWorkbookModel<Object> model = new AbstractWorkbookModel<>();
		WorkbookPanel<Object> first = onEdt(() -> new WorkbookPanel<>(true));
		WorkbookPanel<Object> second = onEdt(() -> new WorkbookPanel<>(true));
		onEdt(() -> {
			// Only the second panel has editable tabs, so its tab pane is the one whose validator
			// and listeners are used below.
			second.setTabsEditable(true);
			first.setModel(model);
			// Both panels show one model, so a sheet added or renamed through the model or through
			// either panel appears in both.
			second.setModel(model);
			model.addSheet(0, "Sheet 0");
			model.addSheet(1, "Sheet 1");
			JideTabbedPane tabs = (JideTabbedPane) second.getTabbedPane();
			tabs.setSelectedIndex(0);
			assertEquals("Sheet 1", first.getTabbedPane().getTitleAt(1));
			assertFalse(tabs.getTabEditingValidator().isValid(0, "bad/name"));
			// Sheet names are compared ignoring case: "sheet 1" clashes with the existing "Sheet
			// 1". A slash is refused too.
			assertFalse(tabs.getTabEditingValidator().isValid(0, "sheet 1"));
			assertTrue(tabs.getTabEditingValidator().isValid(0, "Inputs"));
			// Calls every tab-editing listener as a finished tab edit would. The rename reaches
			// the model and, through the model, the first panel.
			for (TabEditingListener l : tabs.getTabEditingListeners())
				l.editingStopped(new TabEditingEvent(tabs, TabEditingEvent.TAB_EDITING_STOPPED, 0, "Sheet 0", "Inputs"));
			assertEquals("Inputs", model.getSheetName(0));
			assertEquals("Inputs", first.getTabbedPane().getTitleAt(0));
			model.removeSheet(1);
			assertEquals(1, model.getNumberOfSheets());
			model.addSheet(1, "Sheet 2");
			// The sheets are now "Inputs" and "Sheet 2". The new sheet, appended at index 2, is
			// named "Sheet 0", a name that became free when sheet 0 was renamed.
			first.new AddTabAction().actionPerformed(null);
			assertEquals("Sheet 0", model.getSheetName(2));
			return null;
		});
	}

	@Test
	void smallPanelsDoWhatTheySay() throws Exception {
		File dir = Files.createTempDirectory("panels").toFile();
		onEdt(() -> {
			RecentFilesMenu menu = new RecentFilesMenu(null, "Recent", "test.recent", "test.pinned");
			// Both lists start empty, so nothing stored earlier under these keys affects the
			// counts.
			menu.setFiles(new ArrayList<>());
			menu.setPinnedFiles(new ArrayList<>());
			menu.addFile(new File(dir, "a.proj"));
			menu.addFile(new File(dir, "b.proj"));
			menu.pin(new File(dir, "a.proj"));
			// A new menu with the same keys reads back what store saved. The pinned file "a.proj"
			// appears only among the pinned files, not in the recent list.
			menu.store();
			RecentFilesMenu again = new RecentFilesMenu(null, "Recent", "test.recent", "test.pinned");
			assertEquals(List.of(new File(dir, "a.proj")), again.getPinnedFiles());
			assertEquals(List.of(new File(dir, "b.proj")), again.getFiles());

			OnOffPanel onOff = new OnOffPanel();
			onOff.setSelected(true);
			assertTrue(onOff.isOn());
			onOff.setSelected(false);
			assertTrue(onOff.isOff());

			List<String> commands = new ArrayList<>();
			CalculatorPanel calculator = new CalculatorPanel();
			calculator.setReceiver(e -> commands.add(e.getActionCommand()));
			// Clicking the "7" button sends an action whose command is "7" to the receiver.
			find(calculator, AbstractButton.class, b -> "7".equals(b.getText())).doClick();
			assertEquals(List.of("7"), commands);

			JFrame frame = new JFrame();
			ColorButton color = new ColorButton();
			frame.add(color);
			frame.pack();
			frame.setVisible(true);
			// Painting first clears the dirty regions, so a region found dirty afterwards can only
			// come from setIconColor.
			RepaintManager.currentManager(color).paintDirtyRegions();
			color.setIconColor(Color.RED);
			assertFalse(RepaintManager.currentManager(color).getDirtyRegion(color).isEmpty());

			// Both main methods are only run. Every window left open, these included, is disposed
			// below.
			IconFactory.main(new String[0]);
			Splash.main(new String[0]);
			return null;
		});
		for (Window w : Window.getWindows())
			SwingUtilities.invokeAndWait(w::dispose);

		BrowsePanel browse = onEdt(() -> new BrowsePanel(new GenericFileFilter("Text", "txt")));
		List<Object> files = new ArrayList<>();
		browse.addPropertyChangeListener(BrowsePanel.PROPERTY_FILE, e -> files.add(e.getNewValue()));
		Files.writeString(new File(dir, "input.txt").toPath(), "x");
		// The first button found in the panel opens the file chooser. choose then picks the file,
		// and the PROPERTY_FILE change is what waitFor watches.
		SwingUtilities.invokeLater(() -> find(browse, AbstractButton.class, b -> true).doClick());
		choose(new File(dir, "input.txt"));
		waitFor(() -> !files.isEmpty());
		assertEquals(new File(dir, "input.txt"), browse.getFile());
	}

	@Test
	void selectPanelMovesItemsBetweenLists() throws Exception {
		// Adapts a JList and its DefaultListModel to the controller interface, so the panel moves
		// items by calling removeObjects and addObjects on the models.
		class ListController implements ISelectionController<String> {
			final JList<String> list;
			final DefaultListModel<String> model = new DefaultListModel<>();

			ListController(String... items) {
				for (String item : items)
					model.addElement(item);
				list = new JList<>(model);
			}

			public String[] getSelectedObjects() {
				return list.getSelectedValuesList().toArray(new String[0]);
			}

			public boolean hasSelectedObjects() {
				return !list.isSelectionEmpty();
			}

			public void addObjects(String... objects) {
				for (String o : objects)
					model.addElement(o);
			}

			public void removeObjects(String... objects) {
				for (String o : objects)
					model.removeElement(o);
			}

			public void setObjects(String... objects) {
				model.clear();
				addObjects(objects);
			}

			public String[] getObjects() {
				return Arrays.stream(model.toArray()).toArray(String[]::new);
			}

			public boolean hasObjects() {
				return !model.isEmpty();
			}
		}
		ListController left = new ListController("a", "b", "c");
		ListController right = new ListController();
		onEdt(() -> {
			SelectPanel<String> panel = new SelectPanel<>(left.list, left, right.list, right);
			// Selects "b", the middle item. That enables the move-right action, which moves only
			// the selection.
			left.list.setSelectedIndex(1);
			assertTrue(panel.getActionMap().get(SelectPanel.ACTION_MOVE_RIGHT).isEnabled());
			panel.getActionMap().get(SelectPanel.ACTION_MOVE_RIGHT).actionPerformed(new ActionEvent(panel, 0, ""));
			assertEquals(List.of("a", "c"), Arrays.asList(left.getObjects()));
			assertEquals(List.of("b"), Arrays.asList(right.getObjects()));
			// Move all left brings "b" back, so the left list holds all 3 items again.
			panel.getActionMap().get(SelectPanel.ACTION_MOVE_ALL_LEFT).actionPerformed(new ActionEvent(panel, 0, ""));
			assertEquals(3, left.getObjects().length);
			panel.clearLeftObjects();
			assertEquals(0, left.getObjects().length);
			assertEquals("Move selected left", panel.getActionMap().get(SelectPanel.ACTION_MOVE_LEFT).getValue(Action.SHORT_DESCRIPTION));
			return null;
		});
	}

	@Test
	void workspacePanelShowsTheProjects() throws Exception {
		Workspace workspace = new Workspace();
		workspace.setWorkspacePersistence(new DefaultWorkspacePersistence());
		// The tree model is built over the workspace, so projects created later must show up in
		// the tree.
		WorkspacePanel panel = onEdt(() -> new WorkspacePanel(new WorkspaceTreeModel(workspace)));
		onEdt(() -> {
			// Projects are created on the event thread, and waitFor then polls until the tree has
			// one row for each of them.
			workspace.createProject("Lake");
			workspace.createProject("Sea");
			return null;
		});
		JTree tree = panel.getTree();
		waitFor(() -> tree.getRowCount() == 2);
		onEdt(() -> {
			// Row 1 is the second project, "Sea", which getSelectedProject then returns.
			tree.setSelectionRow(1);
			return null;
		});
		assertEquals("Sea", panel.getSelectedProject().getName());
		assertNotNull(panel.getPopupMenuFactory().createMenu(panel.getSelectedProject()));
		// The popup factory gives a menu for a project and null when nothing is selected.
		assertNull(panel.getPopupMenuFactory().createMenu(null));

		WorkspaceTreeNodeFactory nodes = new WorkspaceTreeNodeFactory();
		// Both nodes are held here, as the factory keeps its nodes weakly
		GenericTreeNode first = nodes.createTreeNode(null, workspace);
		GenericTreeNode second = nodes.createTreeNode(null, workspace);
		// Two nodes were made for one workspace, so the factory counts 1 value and 2 nodes.
		assertEquals(1, nodes.getNumberOfValues());
		assertEquals(2, nodes.getNumberOfNodes());
	}

}
