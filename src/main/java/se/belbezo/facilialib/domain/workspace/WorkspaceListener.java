/*
 * Receives all four kinds of workspace event through one method; the kind is carried in the
 * event's type.
 */
package se.belbezo.facilialib.domain.workspace;

import java.util.EventListener;

/**
 * Hears when a project of the workspace is created, opened, closed or changed.
 */
public interface WorkspaceListener extends EventListener {
	void projectChanged(WorkspaceEvent event);
}
