package se.belbezo.facilialib.gui.util;

import java.io.File;

import javax.swing.filechooser.FileFilter;

import se.belbezo.facilialib.gui.component.Labels;

/**
 * Accepts folders only.
 */
public class DirectoryFileFilter extends FileFilter {
	@Override
	public boolean accept(File file) {
		return file.isDirectory();
	}

	@Override
	public String getDescription() {
		return Labels.DIRECTORY;
	}
}
