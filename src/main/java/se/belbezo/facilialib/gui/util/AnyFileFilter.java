/*
 * File chooser filter that accepts every file, directories included, and takes its description
 * from the library message bundle. A shared instance is kept in a public static field.
 */
package se.belbezo.facilialib.gui.util;

import java.io.File;

import javax.swing.filechooser.FileFilter;

import se.belbezo.facilialib.resources.BelbezoLibMessages;

public class AnyFileFilter extends FileFilter {

	public static AnyFileFilter instance = new AnyFileFilter();

	@Override
	public boolean accept(File pathname) {
		return true;

	}

	@Override
	public String getDescription() {
		return BelbezoLibMessages.getString("AnyFileFilter.AllFilesDescription"); //$NON-NLS-1$
	}
}
