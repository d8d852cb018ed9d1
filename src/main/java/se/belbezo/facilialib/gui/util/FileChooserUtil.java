package se.belbezo.facilialib.gui.util;

import java.awt.Component;
import java.awt.Container;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

import se.belbezo.facilialib.gui.component.ComponentFactory;
import se.belbezo.facilialib.gui.util.dialogs.Dialogs;
import se.belbezo.facilialib.resources.BelbezoLibMessages;
import se.belbezo.facilialib.resources.Resources;

/**
 * A utility class for bringing up file chooser dialogs.
 * 
 * FileChooserUtil.showOpenFileChooserDialog(...)
 * FileChooserUtil.showSaveFileChooserDialog(...)
 * 
 *
 */
public class FileChooserUtil {

	/**
	 * Filter that accepts any file.
	 */
	public static final FileFilter ANY_FILE_FILTER;
	
	/**
	 * Filter for image-files. (suffixes: png, jpg and gif are excepted)
	 */
	public static final GenericFileFilter IMAGE_FILTER;
	
	/**
	 * Filter for image-files. (suffixes: svg, png, jpg and gif are excepted)
	 */
	public static final GenericFileFilter IMAGE_FILTER_EXTENDED;
	
	/**
	 * File filter for text-files. (suffixes: txt, rtf)
	 */
	public static final GenericFileFilter TEXT_FILTER;
	
	/**
	 * File filter for PDF-files.
	 */
	public static final GenericFileFilter PDF_FILTER;
	
	/** 
	 * File filter for SVG-files. (NOTE! Only able to filter on file-ending, the content is not checked! */
	public static final GenericFileFilter SVG_FILTER;
	public static final GenericFileFilter HTML_FILTER;
	public static final GenericFileFilter XHTML_FILTER;
	
	public static final GenericFileFilter DATA_FILTER;
	private static final GenericFileFilter EXCEL_FILTER;
	public static final GenericFileFilter EXCEL_FILTER_EXTENDED;

	public static final GenericFileFilter M_FILE_FILTER;
	public static final GenericFileFilter JAVA_FILE_FILTER;
	public static final GenericFileFilter JAVA_LIBRARY_FILE_FILTER;
	public static final GenericFileFilter SIMULINK_FILE_FILTER;
	public static final GenericFileFilter XML_FILE_FILTER;
	public static final GenericFileFilter ECOLEGO_ARCHIVE_FILTER;
	public static final GenericFileFilter ECOLEGO_RESULT_FILTER;
	public static final GenericFileFilter ECOLEGO_ARCHIVE_TAB_DELIMITED_FILTER;
	public static final GenericFileFilter HDF5_FILTER;
	public static final FileFilter DIRECTORY_FILE_FILTER;
	
	public static final GenericFileFilter EMF_FILTER;
	 
	
	static{
		// In every filter below, the first extension added is the one a save dialog appends to a
		// name typed without an extension. For example, "plot" saved with IMAGE_FILTER_EXTENDED
		// becomes "plot.svg", and with EXCEL_FILTER_EXTENDED it becomes "plot.xlsx".
		SVG_FILTER = new GenericFileFilter(BelbezoLibMessages.getString("FileChooserUtil.SVGFileDescription")); //$NON-NLS-1$
		SVG_FILTER.addExtension("svg"); //$NON-NLS-1$
		
		EMF_FILTER = new GenericFileFilter("Microsoft Enhanced Metafile Format (*.emf)");
		EMF_FILTER.addExtension("emf");
		
		IMAGE_FILTER = new GenericFileFilter(BelbezoLibMessages.getString("FileChooserUtil.ImageFileDescription")); //$NON-NLS-1$
		IMAGE_FILTER.addExtension("png"); //$NON-NLS-1$
		IMAGE_FILTER.addExtension("jpg"); //$NON-NLS-1$
		IMAGE_FILTER.addExtension("gif"); //$NON-NLS-1$
		
		IMAGE_FILTER_EXTENDED = new GenericFileFilter(BelbezoLibMessages.getString("FileChooserUtil.ImageAndSVGFileDescription")); //$NON-NLS-1$
		IMAGE_FILTER_EXTENDED.addExtension("svg"); //$NON-NLS-1$
		IMAGE_FILTER_EXTENDED.addExtension("jpg"); //$NON-NLS-1$
		IMAGE_FILTER_EXTENDED.addExtension("gif"); //$NON-NLS-1$
		IMAGE_FILTER_EXTENDED.addExtension("png"); //$NON-NLS-1$
		
		TEXT_FILTER = new GenericFileFilter(BelbezoLibMessages.getString("FileChooserUtil.TextFilesDescription")); //$NON-NLS-1$
		TEXT_FILTER.addExtension("txt"); //$NON-NLS-1$
		TEXT_FILTER.addExtension("rtf"); //$NON-NLS-1$

		PDF_FILTER = new GenericFileFilter(BelbezoLibMessages.getString("FileChooserUtil.PDFFilesDescription")); //$NON-NLS-1$
		PDF_FILTER.addExtension("pdf"); //$NON-NLS-1$

		HTML_FILTER = new GenericFileFilter(BelbezoLibMessages.getString("FileChooserUtil.HTMLFilesDescription")); //$NON-NLS-1$
		HTML_FILTER.addExtension("html"); //$NON-NLS-1$

		XHTML_FILTER = new GenericFileFilter(BelbezoLibMessages.getString("FileChooserUtil.XHTMLFilesDescription")); //$NON-NLS-1$
		XHTML_FILTER.addExtension("xhtml"); //$NON-NLS-1$
		
		DATA_FILTER =  new GenericFileFilter(BelbezoLibMessages.getString("FileChooserUtil.DataFilesDescription")); //$NON-NLS-1$
		DATA_FILTER.addExtension("dta"); //$NON-NLS-1$

		EXCEL_FILTER =  new GenericFileFilter(BelbezoLibMessages.getString("FileChooserUtil.ExcelFilesDescription")); //$NON-NLS-1$
		EXCEL_FILTER.addExtension("xls"); //$NON-NLS-1$

		EXCEL_FILTER_EXTENDED =  new GenericFileFilter(BelbezoLibMessages.getString("FileChooserUtil.AllExcelFilesDescription")); //$NON-NLS-1$
		EXCEL_FILTER_EXTENDED.addExtension("xlsx"); //$NON-NLS-1$
		EXCEL_FILTER_EXTENDED.addExtension("xls"); //$NON-NLS-1$

		M_FILE_FILTER =  new GenericFileFilter(BelbezoLibMessages.getString("FileChooserUtil.MatlabFilesDescription")); //$NON-NLS-1$
		M_FILE_FILTER.addExtension("m"); //$NON-NLS-1$
		
		JAVA_FILE_FILTER =  new GenericFileFilter(BelbezoLibMessages.getString("FileChooserUtil.JavaFilesDescription")); //$NON-NLS-1$
		JAVA_FILE_FILTER.addExtension("java"); //$NON-NLS-1$
		
		JAVA_LIBRARY_FILE_FILTER =  new GenericFileFilter(BelbezoLibMessages.getString("FileChooserUtil.JavaLibFilesDescription")); //$NON-NLS-1$
		JAVA_LIBRARY_FILE_FILTER.addExtension("java"); //$NON-NLS-1$
		JAVA_LIBRARY_FILE_FILTER.addExtension("class"); //$NON-NLS-1$
		JAVA_LIBRARY_FILE_FILTER.addExtension("jar"); //$NON-NLS-1$

		ECOLEGO_ARCHIVE_FILTER =  new GenericFileFilter(BelbezoLibMessages.getString("FileChooserUtil.EcolegoArchiveFilesDescription"));  //$NON-NLS-1$
		ECOLEGO_ARCHIVE_FILTER.addExtension("ear"); //$NON-NLS-1$
		ECOLEGO_ARCHIVE_FILTER.addExtension("eas"); //$NON-NLS-1$

		ECOLEGO_RESULT_FILTER =  new GenericFileFilter(BelbezoLibMessages.getString("FileChooserUtil.EcolegoResultFilesDescription"));  //$NON-NLS-1$
		ECOLEGO_RESULT_FILTER.addExtension("ear"); //$NON-NLS-1$

		ECOLEGO_ARCHIVE_TAB_DELIMITED_FILTER = new GenericFileFilter(BelbezoLibMessages.getString("FileChooserUtil.TabSeparatedTextFilesDescription"));  //$NON-NLS-1$
		ECOLEGO_ARCHIVE_TAB_DELIMITED_FILTER.addExtension("txt"); //$NON-NLS-1$
		
		HDF5_FILTER = new GenericFileFilter(BelbezoLibMessages.getString("FileChooserUtil.HDF5Description"));  //$NON-NLS-1$
		HDF5_FILTER.addExtension("h5"); //$NON-NLS-1$

		SIMULINK_FILE_FILTER = new GenericFileFilter(BelbezoLibMessages.getString("FileChooserUtil.SimulinkModelFilesDescription")); //$NON-NLS-1$
		SIMULINK_FILE_FILTER.addExtension("mdl"); //$NON-NLS-1$

		XML_FILE_FILTER = new GenericFileFilter(BelbezoLibMessages.getString("FileChooserUtil.XMLFilesDescription")); //$NON-NLS-1$
		XML_FILE_FILTER.addExtension("xml"); //$NON-NLS-1$

		DIRECTORY_FILE_FILTER = new DirectoryFileFilter();
		
		ANY_FILE_FILTER = new AnyFileFilter();
	}
	
	// Static methods ////////////////////////////////////////////////////
	
	public static JFileChooser createFileChooser(){
		// Opens on the directory stored under the shared "io.last-dir" preference.
		return createFileChooser(getLastDir());
	}
	
	public static JFileChooser createFileChooser(File homeDir){
		JFileChooser chooser = ComponentFactory.createFileChooser(homeDir);
		return chooser;
	}
	
	/**
	 * Builds a chooser on the last used directory. With no filters it falls back to the accept-all
	 * filter; otherwise every filter is added and the first one starts selected.
	 */
	private static JFileChooser getFileChooser(FileFilter[] filter){
		JFileChooser fileChooser = createFileChooser();

		// Clears the chooser's default filter list, so only the filters passed in are offered.
		fileChooser.resetChoosableFileFilters();
		if (filter == null || filter.length == 0)
			fileChooser.setAcceptAllFileFilterUsed(true);
		else{

			for (int i = 0; i < filter.length; i++)
				fileChooser.addChoosableFileFilter(filter[i]);

			fileChooser.setFileFilter(filter[0]); 
		}

		return fileChooser;
	}

	/**
	 * Shows a dialog that prompts the user to select
	 * a file that can be opened.
	 * 
	 * @param parent The visual component used as the parent of the dialog.
	 * 
	 * @return The file selected by the user, or <code>null</code> if the user aborted the operation.
	 */
	public static File showOpenFileChooserDialog(Container parent) {
		// An empty filter array means no file-type restriction; getFileChooser turns on the
		// accept-all filter.
		return showOpenFileChooserDialog(parent, null, new FileFilter[]{});
	}
	
	/**
	 * Shows a dialog that prompts the user to select
	 * a file that can be opened.
	 * 
	 * @param parent The visual component used as the parent of the dialog.
	 * @param description The description of the file-types to accept. 
	 * @param extension The extension of the file-types to accept. 
	 * 
	 * @return The file selected by the user, or <code>null</code> if the user aborted the
	 * operation.
	 */
	public static File showOpenFileChooserDialog(Container parent, String description, final String extension){
		return showOpenFileChooserDialog(parent, null, new FileFilter[]{ new GenericFileFilter(description, extension)});
	}

	/**
	 * Shows a dialog that prompts the user to select
	 * a file that can be opened.
	 * 
	 * @param parent The visual component used as the parent of the dialog.
	 * @param filter The filters
	 * 
	 * @return The file selected by the user, or <code>null</code> if the user aborted the operation.
	 */
	public static File showOpenFileChooserDialog(Container parent, FileFilter ...filter){
		return showOpenFileChooserDialog(parent, null, filter);
	}

	/**
	 * Shows a dialog that prompts the user to select
	 * a file that can be saved.
	 * 
	 * @param parent The visual component used as the parent of the dialog.
	 * @param filter The filter
	 * 
	 * @return The file selected by the user, or <code>null</code> if the user aborted the operation.
	 */
	public static File showSaveFileChooserDialog(Container parent, FileFilter ...filter){
		return showSaveFileChooserDialog(parent, null, filter);
	}
	
	/**
	 * 
	 * Shows a dialog that prompts the user to enter
	 * a file that can be saved.
	 * 
	 * @param parent Container The visual component used as
	 * 		  the parent of the dialog (not null).
	 * @param oldFile The file to initially suggest. If <code>null</code>
	 *        is provided the last used file-folder is used. If
	 *        a directory is provided this directory is shown.
	 *        Otherwise the file is initially entered and the
	 *        folder(=parent) is shown.
	 * @param filter File-Type to accept for the input.
	 * @return File The selected file, or null if the user canceled
	 * 		   the dialog.
	 */
	public static File showSaveFileChooserDialog(Container parent, File oldFile,
												 FileFilter ...filter){
		return showSaveFileChooserDialog(parent, oldFile, true, filter);
	}
	
	/**
	 * 
	 * Shows a dialog that prompts the user to enter
	 * a file that can be saved.
	 * 
	 * @param parent Container The visual component used as
	 * 		  the parent of the dialog (not null).
	 * @param oldFile The file to initially suggest. If <code>null</code>
	 *        is provided the last used file-folder is used. If
	 *        a directory is provided this directory is shown.
	 *        Otherwise the file is initially entered and the
	 *        folder(=parent) is shown.
	 * @param acceptAllFileFilterUsed Whether any file-type is allowed, regardless of
	 * 		  the filter.
	 * @param filter File-Type to accept for the input.
	 * 
	 * @return File The selected file, or <code>null</code> if the user canceled
	 * 		   the dialog.
	 */
	public static File showSaveFileChooserDialog(Container parent, File oldFile, boolean acceptAllFileFilterUsed,
			 FileFilter ...filter) {
		File selectedFile = null;
		JFileChooser fileChooser = getFileChooser(filter);
		// The caller's flag overrides the accept-all setting made in getFileChooser, even when no
		// filters were given.
		fileChooser.setAcceptAllFileFilterUsed(acceptAllFileFilterUsed);
		
		// A null suggestion falls back to the last used directory, which defaults to the user's
		// home directory.
		if (oldFile == null) {
			oldFile = getLastDir();
		}
		// A path that is not an existing directory, including one that does not exist, is put in
		// the name field instead of being opened as the folder.
		if (oldFile.isDirectory()) {
			fileChooser.setCurrentDirectory(oldFile);
		} else {
			fileChooser.setSelectedFile(oldFile);
		}
		
		if (fileChooser.showSaveDialog(parent) == JFileChooser.APPROVE_OPTION) {
			selectedFile = fileChooser.getSelectedFile();
			boolean ok = true;
			// Overwrite confirmation is asked only for a file that already exists. If the user
			// declines, null is returned just as on cancel.
			if (selectedFile != null && selectedFile.exists()) {
				ok = showFileExistsDialog(parent);
			}
				
			if (!ok) {
				selectedFile = null;
			}
		}

		// An extension is appended only when the typed name has no dot, the file does not exist
		// and the active filter is a GenericFileFilter. For example, "report" under PDF_FILTER
		// becomes "report.pdf", while "data.v2" and the accept-all filter leave the name
		// unchanged.
		if (selectedFile != null && 
			selectedFile.getName().indexOf(".") == -1 && !selectedFile.exists()) {
			
			FileFilter fileFilter = fileChooser.getFileFilter();
			if (fileFilter != null && fileFilter instanceof GenericFileFilter) {
				GenericFileFilter genFilter = (GenericFileFilter) fileFilter;
				// Uses the first extension the filter was built with, so the order of addExtension
				// calls decides the suffix.
				String extension = genFilter.getExtensions().get(0);
				selectedFile = new File(selectedFile.getParentFile(), selectedFile.getName() + "." + extension);
				if (selectedFile.exists() && !showFileExistsDialog(parent)) {
					selectedFile = null;
				}
			}
		}
		
		// The chooser's directory is stored even when the dialog was cancelled or the overwrite
		// was declined.
		setLastDir(fileChooser.getCurrentDirectory());
		
		return selectedFile;
	}
	
	/**
	 * 
	 * Shows a dialog that prompts the user to select
	 * a file that can be opened.
	 * 
	 * @param parent Container The visual component used as
	 * 		  the parent of the dialog (not null).
	 * @param oldFile The file to initially suggest. If <code>null</code>
	 *        is provided the last used file-folder is used. If
	 *        a directory is provided this directory is shown.
	 *        Otherwise the file is initially entered and the
	 *        folder(=parent) is shown.
	 * @param filter File-Type to accept for the input.
	 * 
	 * @return File The selected file, or <code>null</code> if the user
	 * 		   canceled the dialog.
	 */
	public static File showOpenFileChooserDialog(Container parent, File oldFile, FileFilter ...filter) {
		// Plain open dialog: files only, single selection.
		return showOpenFileChooserDialog(parent, oldFile, false, filter);
	}

	
	/**
	 * Same as {@link #showOpenFileChooserDialog(Container, File, FileFilter, boolean, boolean)}, but without multi select. 
	 */
	public static File showOpenFileChooserDialog(Container parent, File oldFile, FileFilter filter, boolean acceptDirectorysOnly) {
		return showOpenFileChooserDialog(parent, oldFile, acceptDirectorysOnly, new FileFilter[] { filter });
	}
	
	/**
	 * Same as {@link #showOpenFileChooserDialog(Container, File, FileFilter, boolean, boolean)}, but without multi select. 
	 */
	public static File showOpenFileChooserDialog(Container parent, File oldFile, boolean acceptDirectorysOnly,
			FileFilter ...filter) {
		// Reduces the multi-select form to its first file; null when nothing was chosen.
		File[] files = showOpenFileChooserDialog(parent, oldFile, acceptDirectorysOnly, false, filter);	
		if (files != null && files.length > 0) {
			return files[0];
		}

		return null;
	}

	/**
	 * Shows a dialog that prompts the user to select
	 * file(s) that can be opened.
	 * 
	 * @param parent Container The visual component used as
	 * 		  the parent of the dialog (not null).
	 * @param oldFile The file to initially suggest. If <code>null</code>
	 *        is provided the last used file-folder is used. If
	 *        a directory is provided this directory is show.
	 *        Otherwise the file is initially entered and the
	 *        folder(=parent) is shown.
	 * @param acceptDirectorysOnly If set to <code>true</code> only directories can be selected.
	 * @param multiSelection If set to <code>true</code> multiple files can be chosen.
	 * @param filter File-Type to accept for the input.
	 * 
	 * @return The selected file(s), or <code>null</code> if the user
	 * 		   canceled the dialog.
	 */
	public static File[] showOpenFileChooserDialog(Container parent, File oldFile, FileFilter filter, boolean acceptDirectorysOnly, boolean multiSelection) {
		return showOpenFileChooserDialog(parent, oldFile, acceptDirectorysOnly, multiSelection, new FileFilter[] { filter});
	}

	/**
	 * Shows a dialog that prompts the user to select
	 * file(s) that can be opened.
	 * 
	 * @param parent Container The visual component used as
	 * 		  the parent of the dialog (not null).
	 * @param oldFile The file to initially suggest. If <code>null</code>
	 *        is provided the last used file-folder is used. If
	 *        a directory is provided this directory is show.
	 *        Otherwise the file is initially entered and the
	 *        folder(=parent) is shown.
	 * @param acceptDirectorysOnly If set to <code>true</code> only directories can be selected.
	 * @param multiSelection If set to <code>true</code> multiple files can be chosen.
	 * @param filter File-Type to accept for the input.
	 * 
	 * @return The selected file(s), or <code>null</code> if the user
	 * 		   canceled the dialog.
	 */
	public static File[] showOpenFileChooserDialog(Container parent, File oldFile, 
			boolean acceptDirectorysOnly, boolean multiSelection, FileFilter ...filter) {
		
		JFileChooser fileChooser = getFileChooser(filter);
		// The selection mode is saved so it can be restored after the dialog closes.
		int oldSelectionMode = fileChooser.getFileSelectionMode();
		if (acceptDirectorysOnly) {
			fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		}
		
		fileChooser.setMultiSelectionEnabled(multiSelection);
			
		if (oldFile == null) {
			oldFile = getLastDir();
		}
		
		if (oldFile.isDirectory()) {
			fileChooser.setCurrentDirectory(oldFile);
		} else {
			fileChooser.setSelectedFile(oldFile);
		}
		
		File[] files = null;
		if (fileChooser.showOpenDialog(parent) == JFileChooser.APPROVE_OPTION) {
			if (multiSelection) {
				// Multi-selection returns whatever array the chooser holds, which may be empty;
				// single selection wraps the file in a one-element array.
				files = fileChooser.getSelectedFiles();
			}
			else {
				File file = fileChooser.getSelectedFile();
				if (file != null) {
					files = new File[] { file };
				}
			}
		}
		
		// Restored before the directory is recorded and the result returned, whether or not the
		// user approved.
		fileChooser.setFileSelectionMode(oldSelectionMode);
			
		setLastDir(fileChooser.getCurrentDirectory());
		
		return files;
	}

	public static File getLastDir() {
		// Open and save dialogs share this key, so either one moves the starting folder of the
		// next.
		return Resources.getFilePreference("io.last-dir", new File(System.getProperty("user.home")));
	}
	
	public static void setLastDir(File file) {
		Resources.putFilePreference("io.last-dir", file);
	}

	/**
	 * Shows a confirm-dialog with some default messages asking the user if
	 * an already existing file should be overwritten.
	 * 
	 * @param parent The visual component used as the parent of the dialog.
	 * 
	 * @return <code>true</code> if the user confirmed overwriting the file.
	 */
	public static boolean showFileExistsDialog(Component parent) {
		String title = BelbezoLibMessages.getString("FileChooserUtil.FileExistsDialogTitle"); //$NON-NLS-1$
		String message = BelbezoLibMessages.getString("FileChooserUtil.FileExistsDialogMessage"); //$NON-NLS-1$
		// Returns true only when the user confirms that the existing file may be overwritten.
		return Dialogs.confirm(parent, title, message);
	}
	
}
