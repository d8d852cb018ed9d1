package se.belbezo.facilialib.gui.util;

import java.awt.image.RGBImageFilter;

/**
 * Makes white pixels transparent and keeps the others.
 */
public class WhiteToTransparentHighlightFilter extends RGBImageFilter {
	public WhiteToTransparentHighlightFilter() {
		canFilterIndexColorModel = true;
	}

	@Override
	public int filterRGB(int x, int y, int rgb) {
		return (rgb & 0xffffff) == 0xffffff ? 0x00ffffff : rgb;
	}
}
