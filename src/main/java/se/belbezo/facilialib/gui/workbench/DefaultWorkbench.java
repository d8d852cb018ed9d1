/*
 * Builds the concrete workbench by overriding the factory hooks of Workbench. createActions adds
 * the preferences action to the inherited ones. createViewManager opens a single view that shows
 * the workspace tree. createMenus and createToolBar look their items up by key in
 * ActionRepository, so they rely on the registrations that createActions makes. configureViews
 * ties the enabled state of the four project actions to the selection manager's selected-project
 * property, and starts them disabled.
 */
package se.belbezo.facilialib.gui.workbench;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JToolBar;

import se.belbezo.facilialib.domain.workspace.Workspace;
import se.belbezo.facilialib.gui.component.ComponentFactory;
import se.belbezo.facilialib.gui.component.Labels;
import se.belbezo.facilialib.gui.component.WorkspacePanel;
import se.belbezo.facilialib.gui.component.tree.WorkspaceTreeModel;
import se.belbezo.facilialib.gui.workbench.preferences.ShowPreferencesDialogAction;

/**
 * The workbench that {@link WorkbenchLauncher} starts: the workspace tree as its one view, a File
 * menu with the project actions and the preferences, the Projects menu and a tool bar.
 */
public class DefaultWorkbench extends Workbench {
	public static final String WORKSPACE_VIEW = "workspace";
	public static final String ACTION_SHOW_PREFERENCES = "show-preferences";

	/**
	 * The actions that need a selected project; setProjectActionsEnabled switches all four
	 * together, while the new and open actions are never touched by it and stay usable with no
	 * selection.
	 */
	private static final String[] PROJECT_ACTIONS = { ACTION_SAVE_PROJECT, ACTION_SAVE_AS_PROJECT,
			ACTION_REVERT_TO_LAST_SAVE_OF_PROJECT, ACTION_CLOSE_PROJECT };

	public DefaultWorkbench() {
		workbench = this;
	}

	@Override
	protected void createActions() {
		super.createActions();
		ActionRepository.registerAction(ACTION_SHOW_PREFERENCES, new ShowPreferencesDialogAction());
	}

	@Override
	protected IViewManager createViewManager() {
		DefaultViewManager manager = new DefaultViewManager();
		// The view gets a null second constructor argument; its panel is built from the workspace
		// singleton, so Workspace.getWorkspace must already return a workspace when the view is
		// created, as WorkbenchLauncher arranges before constructing this class.
		manager.addView(new AbstractWorkbenchView(WORKSPACE_VIEW, null) {
			@Override
			protected JComponent createView() {
				return new WorkspacePanel(new WorkspaceTreeModel(Workspace.getWorkspace()));
			}
		});
		manager.openView(WORKSPACE_VIEW);
		return manager;
	}

	@Override
	protected IEditorManager createEditorManager() {
		return new AbstractEditorManager();
	}

	/**
	 * The actions on the selected project are enabled only while a project is selected.
	 */
	@Override
	protected void configureViews() {
		super.configureViews();
		// Nothing is selected at start, so the actions begin disabled; the listener then enables
		// them whenever the new selected project is non-null and disables them again when the
		// selection returns to null.
		setProjectActionsEnabled(false);
		getSelectionManager().addPropertyChangeListener(SelectionManager.PROPERTY_SELECTED_PROJECT,
				e -> setProjectActionsEnabled(e.getNewValue() != null));
	}

	private static void setProjectActionsEnabled(boolean enabled) {
		for (String action : PROJECT_ACTIONS)
			ActionRepository.setEnabled(action, enabled);
	}

	@Override
	protected JMenuBar createMenus() {
		JMenuBar menuBar = super.createMenus();
		JMenu file = ComponentFactory.createMenu(Labels.FILE);
		// A null entry in this array stands for a separator, so the File menu comes out in three
		// groups: project actions, preferences, exit; every other key is looked up in
		// ActionRepository and so has to be registered by then.
		for (String action : new String[] { ACTION_NEW_PROJECT, ACTION_OPEN_PROJECT, ACTION_SAVE_PROJECT,
				ACTION_SAVE_AS_PROJECT, ACTION_REVERT_TO_LAST_SAVE_OF_PROJECT, ACTION_CLOSE_PROJECT, null, ACTION_SHOW_PREFERENCES, null, ACTION_EXIT }) {
			if (action == null)
				file.addSeparator();
			else
				file.add(ComponentFactory.createMenuItem(ActionRepository.get(action)));
		}
		menuBar.add(file);
		menuBar.add(new SelectedProjectMenuHandler().getMenu());
		return menuBar;
	}

	@Override
	protected JToolBar createToolBar() {
		// Save-as and revert are left out of the tool bar and appear in the File menu instead.
		return ComponentFactory.createToolBar(ActionRepository.get(ACTION_NEW_PROJECT),
				ActionRepository.get(ACTION_OPEN_PROJECT), ActionRepository.get(ACTION_SAVE_PROJECT),
				ActionRepository.get(ACTION_CLOSE_PROJECT));
	}
}
