/*
 * Childless tree node for a project, labelled with the project's name.
 */
package se.belbezo.facilialib.gui.component.tree;

import se.belbezo.facilialib.domain.workspace.IProject;
import se.belbezo.facilialib.gui.component.tree.generic.GenericTreeNode;

public class ProjectTreeNode<T extends IProject> extends GenericTreeNode<T> {
	public ProjectTreeNode(final ITreeNodeFactory factory, final GenericTreeNode parent, final T value) {
		super(factory, parent, value);

	}

	@Override
	public void loadChildren() {
		children = new GenericTreeNode<?>[0];

	}

	public String toString() {
		final String name = getValue().getName();
		// A modified project gets a leading asterisk: name Demo shows as *Demo.
		return getValue().isModified() ? "*" + name : name;
	}
}
