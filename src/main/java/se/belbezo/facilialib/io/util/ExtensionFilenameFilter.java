/*
 * FilenameFilter that first checks whether the name is a directory under dir and, if so, answers
 * with the acceptDirectories flag. Otherwise it accepts the name when its lowercase form ends in a
 * dot followed by one of the lowercased extensions.
 */
package se.belbezo.facilialib.io.util;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts the files whose names end with one of the given extensions, in any case, and folders
 * only when asked to.
 */
public class ExtensionFilenameFilter implements FilenameFilter {
	private final boolean acceptDirectories;
	private final String[] extensions;

	public ExtensionFilenameFilter(boolean acceptDirectories, String... extensions) {
		this.acceptDirectories = acceptDirectories;
		this.extensions = extensions;
	}

	public boolean accept(File dir, String name) {
		if (new File(dir, name).isDirectory())
			return acceptDirectories;
		String lower = name.toLowerCase();
		for (String extension : extensions) {
			// Extensions are given without the dot: "xml" matches "Model.XML" but not "modelxml";
			// with no extensions at all, every file is refused.
			if (lower.endsWith("." + extension.toLowerCase()))
				return true;
		}
		return false;
	}
}
