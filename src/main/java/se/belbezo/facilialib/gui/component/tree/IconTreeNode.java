package se.belbezo.facilialib.gui.component.tree;

import javax.swing.Icon;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A tree node with its own open, closed and leaf icons, and an optional name that it shows
 * instead of its user object.
 */
public class IconTreeNode extends DefaultMutableTreeNode {
	private static final long serialVersionUID = 1L;

	private String name;
	private Icon openIcon;
	private Icon closedIcon;
	private Icon leafIcon;

	public IconTreeNode() {
		super();
	}

	public IconTreeNode(Object userObject) {
		super(userObject);
	}

	public IconTreeNode(Object userObject, boolean allowsChildren) {
		super(userObject, allowsChildren);
	}

	public IconTreeNode(Object userObject, String name, boolean allowsChildren) {
		super(userObject, allowsChildren);
		this.name = name;
	}

	public Icon getOpenIcon() {
		return openIcon;
	}

	public void setOpenIcon(Icon openIcon) {
		this.openIcon = openIcon;
	}

	public Icon getClosedIcon() {
		return closedIcon;
	}

	public void setClosedIcon(Icon closedIcon) {
		this.closedIcon = closedIcon;
	}

	public Icon getLeafIcon() {
		return leafIcon;
	}

	public void setLeafIcon(Icon leafIcon) {
		this.leafIcon = leafIcon;
	}

	@Override
	public String toString() {
		return name != null ? name : super.toString();
	}
}
