/*
 * A JFileChooser that opens in the given directory and adds nothing else.
 */
package se.belbezo.facilialib.gui.component;

import java.io.File;

import javax.swing.JFileChooser;

/**
 * The file chooser of the library.
 */
public class BelbezoFileChooser extends JFileChooser {
	private static final long serialVersionUID = 1L;

	public BelbezoFileChooser(File currentDirectory) {
		super(currentDirectory);
	}
}
