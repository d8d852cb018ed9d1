/*
 * Icon that stacks several icons in one box, painting each layer in the order it was added. Each
 * layer goes at one of nine positions given by a SwingConstants direction. The box is as wide as
 * the widest layer and as tall as the tallest, so smaller layers sit against an edge, a corner or
 * the centre.
 */
package se.belbezo.facilialib.gui.util;

import java.awt.Component;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.SwingConstants;

public class CompositeIcon implements Icon {

	private static class IconLayer {
		int orientation;
		Icon icon;
		public IconLayer(Icon icon, int orientation) {
			this.icon = icon;
			this.orientation = orientation;
		}
		public int getOrientation() {
			return orientation;
		}
		public Icon getIcon() {
			return icon;
		}
		
	}
	private List<IconLayer> icons = new ArrayList<IconLayer>();
	private int width;
	private int height;
	
	/**
	 * Width and height only grow, each to the largest size of any added layer; e.g. adding 16x16
	 * and then 8x24 gives a 16x24 box.
	 */
	public void addIcon(Icon icon, int orientation) {
		icons.add(new IconLayer(icon, orientation));
		if(icon.getIconWidth()>width)
			width = icon.getIconWidth();
		if(icon.getIconHeight()>height)
			height = icon.getIconHeight();
	}
	
	@Override
	public int getIconHeight() {
		return height;
	}

	@Override
	public int getIconWidth() {
		return width;
	}

	@Override
	public void paintIcon(Component c, Graphics g, int x, int y) {
		for (IconLayer layer: icons) {
			int wx=x;
			// Offsets for centre and right alignment; e.g. a box width of 16 and a layer width of
			// 8 give cx = x+4 and ex = x+8. An odd difference rounds down, so (16-7)/2 places the
			// layer 4 pixels in.
			int cx=x+((width-layer.getIcon().getIconWidth())/2);
			int ex=x+width-layer.getIcon().getIconWidth();
			int ny=y;
			int cy=y+((height-layer.getIcon().getIconHeight())/2);
			int sy=y+height-layer.getIcon().getIconHeight();
			// An orientation other than the nine listed constants matches no case, so that layer
			// is not painted.
			switch (layer.getOrientation()) {
			case SwingConstants.WEST:
				layer.getIcon().paintIcon(c, g, wx, cy);break;
			case SwingConstants.NORTH_WEST:
				layer.getIcon().paintIcon(c, g, wx, ny);break;
			case SwingConstants.NORTH:
				layer.getIcon().paintIcon(c, g, cx, ny);break;
			case SwingConstants.NORTH_EAST:
				layer.getIcon().paintIcon(c, g, ex, ny);break;
			case SwingConstants.EAST:
				layer.getIcon().paintIcon(c, g, ex, cy);break;
			case SwingConstants.SOUTH_EAST:
				layer.getIcon().paintIcon(c, g, ex, sy);break;
			case SwingConstants.SOUTH:
				layer.getIcon().paintIcon(c, g, cx, sy);break;
			case SwingConstants.SOUTH_WEST:
				layer.getIcon().paintIcon(c, g, wx, sy);break;
			case SwingConstants.CENTER:
				layer.getIcon().paintIcon(c, g, cx, cy);
			}
		}
		
	}

}
