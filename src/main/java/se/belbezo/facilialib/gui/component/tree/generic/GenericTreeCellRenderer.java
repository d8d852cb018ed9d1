package se.belbezo.facilialib.gui.component.tree.generic;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

import se.belbezo.facilialib.gui.component.tree.IconTreeNode;

/**
 * Shows a node's text, and an {@link IconTreeNode}'s own open, closed or leaf icon.
 */
public class GenericTreeCellRenderer extends DefaultTreeCellRenderer {
	private static final long serialVersionUID = 1L;

	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
			boolean leaf, int row, boolean hasFocus) {
		super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
		if (value instanceof IconTreeNode) {
			IconTreeNode node = (IconTreeNode) value;
			Icon icon = leaf ? node.getLeafIcon() : expanded ? node.getOpenIcon() : node.getClosedIcon();
			if (icon != null)
				setIcon(icon);
		}
		return this;
	}
}
