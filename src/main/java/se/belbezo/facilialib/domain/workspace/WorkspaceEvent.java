/*
 * An event naming which of four things happened to which project: created, opened, closed or
 * changed; the source is whatever object the constructor is given.
 */
package se.belbezo.facilialib.domain.workspace;

import java.util.EventObject;

/**
 * Tells what happened to a project of the workspace.
 */
public class WorkspaceEvent extends EventObject {
	private static final long serialVersionUID = 1L;

	public enum Type {
		CREATED, OPENED, CLOSED, CHANGED
	}

	private final Type type;
	private final IProject project;

	public WorkspaceEvent(Object source, Type type, IProject project) {
		super(source);
		this.type = type;
		this.project = project;
	}

	public Type getType() {
		return type;
	}

	public IProject getProject() {
		return project;
	}
}
