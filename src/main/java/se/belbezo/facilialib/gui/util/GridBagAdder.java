package se.belbezo.facilialib.gui.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

/**
 * Adds a component to a container with a GridBagLayout at the given cell.
 */
public class GridBagAdder {
	public static void add(Container container, Component component, int x, int y, int width, int height,
			int fill, int anchor, double weightx, double weighty) {
		add(container, component, x, y, width, height, fill, anchor, weightx, weighty, new Insets(0, 0, 0, 0));
	}

	public static void add(Container container, Component component, int x, int y, int width, int height,
			int fill, int anchor, double weightx, double weighty, Insets insets) {
		if (!(container.getLayout() instanceof GridBagLayout))
			container.setLayout(new GridBagLayout());
		container.add(component, new GridBagConstraints(x, y, width, height, weightx, weighty, anchor, fill, insets,
				0, 0));
	}
}
