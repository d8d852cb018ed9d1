package se.belbezo.facilialib.gui.util;

import java.awt.image.RGBImageFilter;

/**
 * Scales the brightness of each pixel by a percentage, keeping its alpha: 100 keeps the image,
 * 50 halves each channel, 150 brightens it.
 */
public class BrightnessFilter extends RGBImageFilter {
	private final int percent;

	public BrightnessFilter(int percent) {
		this.percent = percent;
		canFilterIndexColorModel = true;
	}

	@Override
	public int filterRGB(int x, int y, int rgb) {
		return (rgb & 0xff000000) | scale(rgb >> 16) << 16 | scale(rgb >> 8) << 8 | scale(rgb);
	}

	private int scale(int channel) {
		return Math.min(255, (channel & 0xff) * percent / 100);
	}
}
