package se.belbezo.facilialib.gui.component.table;

import org.jdesktop.swingx.renderer.DefaultTableRenderer;

import se.belbezo.facilialib.domain.common.ICategory;

/**
 * Shows a category by its name, and nothing for no category.
 */
public class CategoryTableCellRenderer extends DefaultTableRenderer {
	private static final long serialVersionUID = 1L;

	public CategoryTableCellRenderer() {
		super(value -> value == null ? "" : ((ICategory) value).getName());
	}
}
