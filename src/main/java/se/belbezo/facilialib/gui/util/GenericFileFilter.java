package se.belbezo.facilialib.gui.util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.filechooser.FileFilter;

/**
 * Accepts folders and the files with one of its extensions, in any case.
 */
public class GenericFileFilter extends FileFilter {
	private final String description;
	private final List<String> extensions = new ArrayList<String>();

	public GenericFileFilter(String description) {
		this.description = description;
	}

	public GenericFileFilter(String description, String extension) {
		this(description);
		addExtension(extension);
	}

	public void addExtension(String extension) {
		extensions.add(extension);
	}

	public List<String> getExtensions() {
		return extensions;
	}

	@Override
	public boolean accept(File file) {
		if (file.isDirectory())
			return true;
		String name = file.getName().toLowerCase();
		for (String extension : extensions) {
			if (name.endsWith("." + extension.toLowerCase()))
				return true;
		}
		return false;
	}

	@Override
	public String getDescription() {
		return description;
	}
}
