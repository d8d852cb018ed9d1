/*
 * Single shared map from resource path to loaded image. get returns null for a path that was never
 * put, and put replaces any earlier image stored for the same path. The map is a plain HashMap
 * with no locking of its own.
 */
package se.belbezo.facilialib.resources;

import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Map;

/**
 * The images read by {@link Resources#getImage(String)}, kept by their resource path. Callers lock
 * on the shared instance.
 */
public class ImageCache {
	private static final ImageCache INSTANCE = new ImageCache();

	private final Map<String, BufferedImage> images = new HashMap<String, BufferedImage>();

	private ImageCache() {
	}

	public static ImageCache getInstance() {
		return INSTANCE;
	}

	public BufferedImage get(String path) {
		return images.get(path);
	}

	public void put(String path, BufferedImage image) {
		images.put(path, image);
	}
}
