package se.belbezo.facilialib.gui.util;

import java.awt.image.RGBImageFilter;

/**
 * Lightens each pixel halfway towards white, keeping its alpha.
 */
public class HighlightFilter extends RGBImageFilter {
	public HighlightFilter() {
		canFilterIndexColorModel = true;
	}

	@Override
	public int filterRGB(int x, int y, int rgb) {
		return (rgb & 0xff000000) | lighten(rgb >> 16) << 16 | lighten(rgb >> 8) << 8 | lighten(rgb);
	}

	private static int lighten(int channel) {
		return ((channel & 0xff) + 255) / 2;
	}
}
