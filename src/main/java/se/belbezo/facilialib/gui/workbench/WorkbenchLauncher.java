/*
 * Entry point that names the application and its default resource bundle first, then creates the
 * workspace singleton and gives it a persistence and a project file filter built from that
 * persistence's default extension. Only after that does it construct the workbench window. The
 * order matters because DefaultWorkbench's workspace view reads Workspace.getWorkspace, which must
 * already hold the configured workspace.
 */
package se.belbezo.facilialib.gui.workbench;

import se.belbezo.facilialib.domain.workspace.DefaultWorkspacePersistence;
import se.belbezo.facilialib.domain.workspace.Workspace;
import se.belbezo.facilialib.gui.component.Labels;
import se.belbezo.facilialib.gui.util.GenericFileFilter;
import se.belbezo.facilialib.resources.Resources;

/**
 * Starts the workbench: sets the application up, creates the workspace with its persistence and
 * project file filter, then the workbench window.
 */
public class WorkbenchLauncher {
	public static final String APPLICATION_NAME = "Workbench";

	public static void main(String[] args) {
		Resources.setApplicationName(APPLICATION_NAME);
		Resources.setDefaultBundlePath("se.belbezo.facilialib.resources.DefaultsBundle");
		DefaultWorkspacePersistence persistence = new DefaultWorkspacePersistence();
		Workspace.createWorkspace();
		Workspace.getWorkspace().setWorkspacePersistence(persistence);
		Workspace.getWorkspace().setProjectFileFilter(
				new GenericFileFilter(Labels.PROJECTS, persistence.getDefaultProjectExtension()));
		new DefaultWorkbench();
	}
}
