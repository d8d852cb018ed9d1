/*
 * Read-only text field showing a file path next to a button that runs BrowseAction. The action
 * opens an open or save file chooser, depending on mode, starting at the path currently shown or
 * else at defaultDir, and writes the chosen absolute path back into the field. The field's text is
 * the only store of the current file: getFile builds a File from it and setFile writes into it. A
 * "file" property change is fired only when a file is picked through the dialog, never from
 * setFile.
 */
package se.belbezo.facilialib.gui.component;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.filechooser.FileFilter;

import se.belbezo.facilialib.gui.util.FileChooserUtil;
import se.belbezo.facilialib.gui.util.GenericFileFilter;
import se.belbezo.facilialib.io.util.IOUtil;

public class BrowsePanel extends JPanel
{

	/**
	 * Property name fired with the old and new File when the user picks a file through the dialog.
	 */
	public static final String								PROPERTY_FILE	= "file";

	/**
	 * Key under which the browse action is registered in this panel's action map.
	 */
	public static final String								ACTION_BROWSE	= "browse";

	private final JTextField								textField;
	private final BrowseAction								action;
	private File											defaultDir;

	/**
	 * Passed only to the open dialog; save mode uses acceptAllFileFilterUsed instead.
	 */
	private boolean											acceptDirectoriesOnly;
	private boolean											acceptAllFileFilterUsed;

	public static enum Mode
	{
		OPEN, SAVE
	}

	private Mode	mode	= Mode.OPEN;

	public BrowsePanel()
	{
		this(FileChooserUtil.ANY_FILE_FILTER);
	}

	public BrowsePanel(FileFilter... filter)
	{
		this(null, null, filter);
	}

	public BrowsePanel(FileFilter filter, File defaultDir)
	{
		this(filter, defaultDir, (String)null);
	}

	public BrowsePanel(FileFilter filter, File defaultDir, String name)
	{
		this(defaultDir, name, filter);
	}

	public BrowsePanel(File defaultDir, String name, FileFilter... filters)
	{
		// The field is neither editable nor enabled, so its text changes only through the dialog
		// or setFile.
		textField = ComponentFactory.createTextField(20);
		textField.setEditable(false);
		textField.setEnabled(false);

		acceptAllFileFilterUsed = true;

		this.defaultDir = defaultDir;
		// A null name labels the button "...".
		if (name == null)
			name = "...";
		action = new BrowseAction(name, filters);
        getActionMap().put(ACTION_BROWSE, action);

		AbstractButton browseButton = ComponentFactory.createButton(action);
        browseButton.setPreferredSize(new Dimension(24, 24));
		setLayout(new BorderLayout());
		add(textField);
        add(browseButton, BorderLayout.EAST);
	}

	public void setMode(Mode mode)
	{
		this.mode = mode;
	}

	/**
	 * Replaces the action's filters with this single filter. When fixFileExt is set and the
	 * current file is rejected by the filter, the file is given the filter's first extension
	 * through IOUtil.changeExtension, so the filter must list at least one extension.
	 */
	public void setFilter(GenericFileFilter imageFilter, boolean fixFileExt)
	{
		action.filter = new FileFilter[] {imageFilter};

		if (fixFileExt)
		{
			File file = getFile();
			if (file != null && !imageFilter.accept(file))
			{
				File newFile = IOUtil.changeExtension(file, imageFilter.getExtensions().get(0));
				setFile(newFile);
			}
		}
	}

	public class BrowseAction extends AbstractAction
	{
		private FileFilter[]	filter;

		public BrowseAction(FileFilter filter, String name)
		{
			this(name, filter);
		}

		public BrowseAction(String name, FileFilter... filters)
		{
			super(name);
			this.filter = filters;
		}

		@Override
		public void actionPerformed(ActionEvent ae)
		{
			// Any text in the field is used as the starting location; when the field is empty the
			// dialog starts in defaultDir, which may be null.
			File dir = textField.getText().length() > 0 ? new File(textField.getText()) : defaultDir;
			File file = null;
			if (mode == Mode.OPEN)
				file = FileChooserUtil.showOpenFileChooserDialog(textField, dir, acceptDirectoriesOnly, filter);
			else
				file = FileChooserUtil.showSaveFileChooserDialog(textField, dir, acceptAllFileFilterUsed, filter);

			if (file != null)
			{
				// The old file is read before setText, so the event carries both the previous and
				// the new file, with null as the old value on the first pick.
				File old = getFile();
				textField.setText(file.getAbsoluteFile().toString());
				File newFile = getFile();
				BrowsePanel.this.firePropertyChange(PROPERTY_FILE, old, newFile);
			}
		}
	}

	public File getFile()
	{
		String fileName = textField.getText();
		return fileName.length() > 0 ? new File(fileName) : null;
	}

	public void setFile(File file)
	{
		if (file == null)
			textField.setText("");
		else
			textField.setText(file.getAbsoluteFile().toString());
	}

	@Override
	public void setEnabled(boolean enabled)
	{
		// Only the field and the action are switched; super.setEnabled is not called, so the
		// panel's own enabled flag stays as it was.
		textField.setEnabled(enabled);
		action.setEnabled(enabled);
	}

	/**
	 * @return the defaultDir
	 */
	public File getDefaultDir()
	{
		return defaultDir;
	}

	/**
	 * @param defaultDir
	 *            the defaultDir to set
	 */
	public void setDefaultDir(File defaultDir)
	{
		this.defaultDir = defaultDir;
	}

	public void setAcceptDirectoriesOnly(boolean acceptDirectoriesOnly)
	{
		this.acceptDirectoriesOnly = acceptDirectoriesOnly;
	}

	public void setAcceptAllFileFilterUsed(boolean acceptAllFileFilterUsed)
	{
		this.acceptAllFileFilterUsed = acceptAllFileFilterUsed;
	}
}
