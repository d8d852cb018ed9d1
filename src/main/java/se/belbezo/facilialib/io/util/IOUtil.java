/*
 * Static helpers for file and stream work: extensions and names, recursive search, copying and
 * deleting directory trees, reading and writing text and doubles, temporary directories, opening
 * files through the desktop, and extending the native library path at runtime. The extension
 * filters and isExcel/isXML share the extension constants through getExtension, which returns the
 * text after the last dot or null. Recursive operations walk directory listings depth first. The
 * File-based copy and delete stop at the first failure and return false, while the Path-based
 * delete throws. Some methods print a message and return null or false instead of throwing, so
 * callers must check results.
 */
package se.belbezo.facilialib.io.util;

import java.awt.Desktop;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.lang.reflect.Field;
import java.nio.channels.FileChannel;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.Properties;

import javax.swing.filechooser.FileSystemView;

import se.belbezo.facilialib.util.ArrayUtil;
import se.belbezo.facilialib.util.StringUtil;

public class IOUtil {

	/**
	 * Three of the four extension constants are not final, so reassigning them changes what the
	 * filters and isExcel/isXML accept.
	 */
	public static String EXTENSION_EXCEL = "xls";
	public static String EXTENSION_EXCEL_MACRO = "xlsm";
	public static final String EXTENSION_EXCEL_2007 = "xlsx";
	public static String EXTENSION_XML = "xml";
	
	public static final FileFilter DIRECTORY_FILE_FILTER = new FileFilter() {
		@Override
		public boolean accept(File pathname) {
			return pathname.isDirectory();
		}
	};
	
	/**
	 * Accepts non-directories whose extension is exactly xls, xlsx or xlsm; the comparison is
	 * case-sensitive, so "A.XLS" is rejected.
	 */
	public static final FileFilter EXCEL_FILE_FILTER = new FileFilter() {
		@Override
		public boolean accept(File pathname) {
			if (!pathname.isDirectory()) {
				String ext = IOUtil.getExtension(pathname);
				if (IOUtil.EXTENSION_EXCEL.equals(ext) || EXTENSION_EXCEL_2007.equals(ext) || IOUtil.EXTENSION_EXCEL_MACRO.equals(ext)) {
					return true;
				}
			}
			return false;
		}
	};
	
	public static final FileFilter XML_FILE_FILTER = new FileFilter() {
		@Override
		public boolean accept(File pathname) {
			if (!pathname.isDirectory()) {
				String ext = IOUtil.getExtension(pathname);
				if (IOUtil.EXTENSION_XML.equals(ext)) {
					return true;
				}
			}
			return false;
		}
	};
	
	public static String toRelativePath(File home, File file) {
		// Relativizing URIs gives a path with forward slashes; when file is not below home,
		// relativize returns the file URI unchanged and its absolute path comes back.
		return home.toURI().relativize(file.toURI()).getPath();
	}
	
	/**
	 * Returns the path relative to the working directory, or the absolute path
	 * if the file is not located below it.
	 */
	public static String toRelativePath(File file) {
		String absFile = file.getAbsolutePath();
		String absHome = new File(System.getProperty("user.dir")).getAbsolutePath();
		// The home path must be a prefix followed by a separator, so siblings sharing the prefix and
		// the working directory itself give the absolute path.
		int index = absFile.indexOf(absHome);
		if (index != 0 || absFile.length() <= absHome.length() || absFile.charAt(absHome.length()) != File.separatorChar) {
			return absFile;
		}
		// The +1 skips the separator after the home path. Home /w and file /w/a/b.txt give
		// "a/b.txt".
		return absFile.substring(absHome.length()+1);
	}
	


	/**
	 * Searches recursively for a file with the given regexp.
	 * @see See specification in {@link String#matches(String)}.
	 * 
	 * @param root
	 * @param regexp
	 * @return
	 */
	public static List<File> search(File root, String regexp) {
		// A root that is not a directory gives an empty list; matches are added depth first in
		// listing order.
		List<File> files = new ArrayList<File>();
		if (root.isDirectory()) {
			search(files, root, regexp);
		}
		return files;
	}

	private static void search(List<File> files, File dir, String fileName) {
		// list() returns null for an unreadable directory or an I/O error, and such a directory is
		// skipped.
		String[] names = dir.list();
		if (names != null) {
			for (String name : names) {
				File file = new File(dir,name);
				if (file.isDirectory()) {
					search(files, file, fileName);
				}
				else if (name.equals(fileName) || name.matches(fileName)){
					files.add(file);
				}
			}
		}
	}

	/**
	 *	Extracts the extension from the name.
	 */
	public static String getExtension(File file) {
		String name = file.getName();
		return getExtension(name);
	}

	/**
	 *	Extracts the extension from the name.
	 */
	public static String getExtension(String name) {
		// No dot gives null; otherwise the text after the last dot: "a.tar.gz" gives "gz" and
		// "name." gives an empty string.
		return name.indexOf('.') > -1 ? name.substring(name.lastIndexOf('.')+1) : null;
	}



	/**
	 * Strips the extension from the name.
	 */
	public static String removeExtension(String name) {
		if (name.indexOf('.') != -1 ) {
			// Cuts at the last dot, so "a.tar.gz" gives "a.tar", and ".cfg" becomes an empty
			// string.
			return name.substring(0, name.lastIndexOf('.'));
		}
		return name;
	}

	/**
	 * Works on the name alone, so the parent path is dropped from the result.
	 */
	public static String removeExtension(File functionFile) {
		return removeExtension(functionFile.getName());
	}

	/**
	 * Un-sets any previous extension and adds the new extension as a suffix.
	 * 
	 * @param file
	 * @param newExtension
	 * @return
	 */
	public static File changeExtension(File file, String newExtension) {
		// A null or empty new extension only strips the old one: "report.txt" with null gives
		// "report". The parent is kept, and a null parent gives a relative file.
		String name = IOUtil.removeExtension(file.getName());
		if (!StringUtil.isEmpty(newExtension)){
			name += '.'+ newExtension;
		}
		return new File(file.getParentFile(), name);
	}
	
	/**
	 * Un-sets any previous extension and adds the new extension as a suffix.
	 * @param fileName
	 * @param newExtension
	 * @return
	 */
	public static String changeExtension(String fileName, String newExtension) {
		String name = IOUtil.removeExtension(fileName);
		if (!StringUtil.isEmpty(newExtension)){
			name += '.'+ newExtension;
		}
		return name;
	}

	/**
	 * The text is written exactly as given and no line separator is added, so callers supply their
	 * own.
	 */
	public static void addRow(String name, File file) throws IOException {
		// The text goes after the file's content; a missing file is created.
		FileWriter writer = new FileWriter(file, true);
		writer.write(name);
		writer.close();
	}

	public static boolean isExcel(File file) {
		if (file != null) {
			String extension = getExtension(file);
			// Unlike EXCEL_FILE_FILTER, the xlsm extension is not accepted here.
			return EXTENSION_EXCEL.equals(extension) || EXTENSION_EXCEL_2007.equals(extension);
		}
		return false;
	}

	/**
	 * Returns whether the file has an XML extension.
	 * 
	 * @param file
	 * @return
	 */
	public static boolean isXML(File file) {
		return file != null ? EXTENSION_XML.equals(getExtension(file)) : false;
	}

	
	
	/**
	 * Deletes the file hierarchy recursively. If the delete of any file/folder fails
	 * the recursion is terminated.
	 * 
	 * @param root
	 * @return Whether the operation succeeded or not.
	 */
	public static boolean deleteRecursively(File root) {
		boolean success = true;
		
		String[] files = root.list();
		// A null listing skips the children and only the root is deleted
		if (files != null){
			for (String name : files) {
				File file = new File(root, name);
				
				// Every entry that is not a plain file is recursed into; for a non-directory,
				// list() returns null, so the call only tries delete on it.
				if (file.isFile()) {
					success &= file.delete();
				}
				else {
					success &= deleteRecursively(file);
				}
				// After the first failure the remaining siblings and the root itself are left in
				// place.
				if (!success) {
					System.out.println("Could not delete file "+ file);
					return false;
				}
			}
		}
		return root.delete();
	}
	
	public static void deleteRecursively(Path root) throws IOException {

		// walkFileTree visits a directory's files before postVisitDirectory, so each directory is
		// already empty when it is deleted; the first failing delete throws and ends the walk.
		Files.walkFileTree(root, new SimpleFileVisitor<Path>() {
			@Override
			public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) throws IOException {
				Files.delete(file);
				return FileVisitResult.CONTINUE;
			}

			@Override
			public FileVisitResult postVisitDirectory(Path dir, IOException exc) throws IOException {
				Files.delete(dir);
				return FileVisitResult.CONTINUE;
			}
		});
	}
	
	/**
	 * File copying utility using NIO channels.
	 * 
	 * @param source
	 * @param target
	 * @throws IOException
	 */
	public static void copyFile(File source, File target) throws IOException {
		// Requires target to have a parent path. The mkdirs result is ignored, so a failure shows
		// up when the output stream is opened.
		if (!target.getParentFile().exists()) {
			target.getParentFile().mkdirs();
		}
		FileChannel sourceChannel = new FileInputStream(source).getChannel();
		FileChannel destinationChannel = new FileOutputStream(target).getChannel();
		// Copies from position 0 over the source's full size; the FileOutputStream has already
		// truncated any existing target.
		sourceChannel.transferTo(0, sourceChannel.size(), destinationChannel);
		sourceChannel.close();
		destinationChannel.close();
	}


	/**
	 * Existing target files are overwritten through copyFile. A failed mkdirs makes the result
	 * false, while a copyFile failure throws instead.
	 */
	public static boolean copyRecursively(File sourceDir, File targetDir) throws IOException {
		boolean success = true;
		if (!targetDir.exists()){
			success = targetDir.mkdirs();
		}
		File[] files = sourceDir.listFiles();
		if (success && files != null){
			for (File file : files) {
				File targetFile = new File(targetDir, file.getName());
				if (file.isFile()) {
					IOUtil.copyFile(file, targetFile);
				}
				else {
					success &= copyRecursively(file, targetFile);
				}
				if (!success) {
					System.out.println("Could not delete file "+ file);
					return false;
				}
			}
		}
		return success;
	}



	/**
	 * The name is built from the absolute path, so the result is absolute even for relative input,
	 * and the dot is always added.
	 */
	public static File newExtension(File file, String newExtension) {
		String name = file.getAbsolutePath();
		String newName = removeExtension(name) + "." + newExtension;
		return new File(newName);
	}

	public static File createTempDir(String name) throws IOException {
		return createTempDir(name, null);
	}

	/**
	 * Creates a temp directory from a name, optional in a predefined directory
	 * and marks it for deletion on exit.
	 * 
	 * @param name
	 * @param dir
	 * @return
	 * @throws IOException
	 */
	public static File createTempDir(String name, File dir) throws IOException {
		File file;
		if (dir != null) {
			// createTempFile reserves a unique name that starts with name; the file is then
			// deleted and a directory is made at the same path.
			file = File.createTempFile(name, "", dir);
		}
		else {
			file = File.createTempFile(name, "");
		}
		
		file.delete();

		boolean ok = file.mkdir();

		file.deleteOnExit();

		File tempDir = null;

		if (ok) {
			// The caller gets a child named exactly name inside the unique directory, for example
			// <temp>/work<random>/work for "work"; only the outer directory was marked for
			// deletion on exit.
			tempDir = new File(file, name);
			ok &= tempDir.mkdir();
			return tempDir;
		}
		throw new IOException("Failed to create temp dir");
	}

	public static File getMyDocuments() {
		// Desktop and Downloads below are resolved as siblings of this default directory.
		String userHome = FileSystemView.getFileSystemView().getDefaultDirectory().getAbsolutePath();
		return new File(userHome);
	}
	public static File getDesktop() {
		return new File(getMyDocuments().getParentFile(), "Desktop");
	}
	
	public static File getDownloads() {
		return new File(getMyDocuments().getParentFile(), "Downloads");
	}


	/**
	 * Copies the stream to the file, creating missing parent directories.
	 * 
	 * @param is
	 * @param file
	 * @throws IOException
	 */
	public static void copyToFile(InputStream is, File file) throws IOException {
		if (!file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}

		BufferedInputStream bis = new BufferedInputStream(is);
		BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
		// read returns -1 at end of stream, which ends the loop; with a non-empty buffer it never
		// returns 0.
		byte[] buffer = new byte[4096];
		int n=0;
		while ((n = bis.read(buffer)) > 0) {
			bos.write(buffer, 0, n);
		}
		// Closing the buffered wrapper also closes the caller's stream.
		bis.close();
		bos.close();
	}
	
	public static String readText(File file) throws IOException {
		if (!file.exists()) {
			System.out.println("Cannot find "+ file.getAbsolutePath());
			// A missing file gives null rather than an exception.
			return null;
		}
		FileInputStream fis = new FileInputStream(file);
		return readText(fis);
	}
	
	
	public static String readExecText(String command) throws IOException, InterruptedException {
		// exec(String) splits the command on whitespace and runs it without a shell.
		Process proc = Runtime.getRuntime().exec(command);
		// Output is read before waiting for the process to exit.
		String text = readText(proc.getInputStream());
		proc.waitFor();
		return text;
	}

	public static String readText(InputStream fis) throws IOException {
		// InputStreamReader uses the platform default charset. Each line gets "\n" whatever its
		// original terminator, so "a\r\nb" gives "a\nb\n".
		BufferedReader reader = new BufferedReader(new InputStreamReader(fis));
		StringBuilder text = new StringBuilder();
		String line = null;
		while ((line = reader.readLine()) != null) {
			text.append(line).append("\n");
		}
		reader.close();
		fis.close();
		return text.toString();
	}

	public static void writeText(CharSequence text, File file) throws IOException {
		writeText(text, file, false);
	}

	public static void writeText(CharSequence text, File file, boolean append) throws IOException {
		// When not appending, an existing file is removed before the stream is opened.
		if (!append && file.exists()) {
			file.delete();
		}
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file, append);
			// Uses the platform default charset; the writer is only flushed, and the underlying
			// stream is closed in finally.
			BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(fos));
			writer.append(text);
			writer.flush();
		}
		finally {
			if (fos != null) {
				fos.close();
			}
		}
	}

	/**
	 * One try plus up to attempts retries, 3 seconds apart: attempts 2 gives at most 3 tries and 6
	 * seconds of waiting. An interrupt is printed and the retries go on.
	 */
	public static boolean deleteRecursively(File targetDir, int attempts) {
		int counter = 0;
		boolean deleted;
		while (!(deleted = deleteRecursively(targetDir)) && counter < attempts) {
			counter++;
			try {
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		return deleted;
	}

	/**
	 * Each failure is printed and kept, and the last one is rethrown once attempts tries, 3
	 * seconds apart, have all failed.
	 */
	public static void deleteRecursively(Path path, int attempts) throws IOException {
		IOException ex = null;
		for (int i = 0; i < attempts; i++) {
			try {
				deleteRecursively(path);
				return;
			}
			catch (IOException e) {
				ex = e;
				e.printStackTrace();
			}
			try {
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		throw ex;
	}


	public static File getApplicationDir() {
		// If APPDATA is unset, getenv gives null and new File throws NullPointerException; a set
		// value naming a missing path gives IllegalArgumentException.
		String appDir = System.getenv("APPDATA");
		File file = new File(appDir);
		if (!file .exists()) {
			throw new IllegalArgumentException("No application dir found");
		}
		return file;
	}

	public static List<File> getFiles(File dir) {
		List<File> files = new ArrayList<File>();
		IOUtil.collectFiles(dir, files);
		return files;
	}

	/**
	 * Each entry is added before its children, so a directory precedes its contents and
	 * directories are included in the list.
	 */
	private static void collectFiles(File dir, List<File> list) {
		File[] files = dir.listFiles();
		if (files != null){
			for (File file : files) {
				list.add(file);
				if (file.isDirectory()){
					IOUtil.collectFiles(file, list);
				}
			}
		}
	}

	public static File[] getByExtensions(File tempDir, String... ext) {
		FilenameFilter filter = new ExtensionFilenameFilter(false, ext); 
		// listFiles returns null when tempDir is not a readable directory, and that null is
		// returned as is.
		File[] files = tempDir.listFiles(filter);
		return files;
	}

	public static String createSafeFileName(String name) {
		return createSafeFileName(name, false);
	}
	
	public static String createSafeFileName(String name, boolean preserveExtension) {
		String extension = null;
		String file = null;
		if (preserveExtension) {
			extension = IOUtil.getExtension(name);
			file = IOUtil.removeExtension(name);
		}
		else {
			file = name;
		}
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < file.length() ; i++) {
			char c = file.charAt(i);
			// Each rejected character and each space becomes one underscore, so the result keeps
			// the input length.
			if (!StringUtil.isEnglishAlphaNumericOrSpace(c) || c == ' '){
				c = '_';
			}
			builder.append(c);
		}
		
		if (preserveExtension){
			// The preserved extension is appended as it is, without filtering.
			builder.append('.').append(extension);
		}
		
		return builder.toString();
	}
	
	public static void writeArrayToFile(File file, double[] doubleArray) throws IOException {
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			DataOutputStream dos = new DataOutputStream(new BufferedOutputStream(fos));
			// Each value is written as 8 bytes. I/O errors are printed and rethrown.
			writeArrayToFile(dos, doubleArray);
			dos.flush();
			
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if (fos != null){
					fos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * writeDouble emits 8 big-endian bytes per value with no length prefix, so 3 values give 24
	 * bytes and readers must know the count.
	 */
	public static void writeArrayToFile(DataOutputStream dos, double[] doubleArray) throws IOException {
		for (double value : doubleArray) {
		    dos.writeDouble(value);
		}
	}

	public static void edit(File file) throws Exception {
		file = file.getCanonicalFile();
		String ext = Objects.toString(IOUtil.getExtension(file), "");
		// The comparisons are case-sensitive. A file without an extension is treated as having an
		// empty one.
		if (ext.equals("docx") || ext.equals("doc")){
			editDocument(file);
		}
		else if (ext.equals("xlsx") || ext.equals("xls")) {
			editExcelFile(file);
		}
		else {
			// A pdf is opened with its default application instead of being edited.
			if (ext.equals("pdf")){
				Desktop.getDesktop().open(file);
			}
			else {
				Desktop.getDesktop().edit(file);
			}
		}
	}
	
	public static void browse(File file) throws Exception {
		file = file.getCanonicalFile();
		String ext = Objects.toString(IOUtil.getExtension(file), "");
		if (ext.equals("docx") || ext.equals("doc")){
			editDocument(file);
		}
		else if (ext.equals("xlsx") || ext.equals("xls")) {
			editExcelFile(file);
		}
		else {
			// Other types go to the default browser as a file URI.
			Desktop.getDesktop().browse(file.toURI());
		}
	}

	/**
	 * Opens the document for editing, falling back to the registered Word
	 * edit command when the desktop cannot edit it.
	 */
	public static void editDocument(File canonicalFile) throws Exception {
		canonicalFile = canonicalFile.getCanonicalFile();
		try {
			Desktop.getDesktop().edit(canonicalFile);
		}
		catch (Exception e) {
			// The fallback runs a registry query, takes the text between the first and last double
			// quote in its output as the program path, then launches it with the quoted file and
			// waits for it to exit.
			String command = "reg QUERY \"HKEY_CLASSES_ROOT\\Applications\\Winword.exe\\shell\\edit\\command\"";
			String model = readExecText(command);
			String line = model.substring(model.indexOf("\"")+1, model.lastIndexOf("\""));
			command = "\""+ line + "\" \""+ canonicalFile +"\"";
			Process process = Runtime.getRuntime().exec(command);
			process.waitFor();
		}
	}
	
	/**
	 * Opens the file for editing, falling back to explorer.exe when the
	 * desktop cannot edit it.
	 */
	public static void editExcelFile(File canonicalFile) throws Exception {
		canonicalFile = canonicalFile.getCanonicalFile();
		try {
			Desktop.getDesktop().edit(canonicalFile);
		}
		catch (Exception e) {
			// The wait lasts until the explorer process itself exits.
			String command = "explorer.exe \"" + canonicalFile+"\"";
			Process process = Runtime.getRuntime().exec(command);
			process.waitFor();
		}
	}
	

	public static boolean contains(File imageDirectory, final String fileName) {
		// Only an exact, case-sensitive name in this directory counts; subdirectories are not
		// searched.
		String[] files = imageDirectory.list(new FilenameFilter() {
			@Override
			public boolean accept(File dir, String name) {
				return name.equals(fileName);
			}
		});
		return !ArrayUtil.isEmpty(files);
	}

	/**
	 * Sorts the files in order of modification time.
	 * 
	 * @param listFiles
	 */
	public static void sortByModified(File[] listFiles) {
		if (listFiles != null){
			// Sorts in place, oldest first; a missing file has lastModified 0 and so sorts first.
			Arrays.sort(listFiles, new Comparator<File>() {
				@Override
				public int compare(File first, File second) {
					return new Long(first.lastModified()).compareTo(second.lastModified());
				}
			});
		}
	}

	/**
	 * A name counts as valid when getCanonicalPath does not throw; the file need not exist.
	 */
	public static boolean isValidFileName(String name) {
		if (StringUtil.isEmpty(name)){
			return false;
		}
		File f = new File(name);
		try {
			f.getCanonicalPath();
			return true;
		}
		catch (IOException e) {
			return false;
		}
	}

	/**
	 * Specify a directory and a suggested file name. Returns a unique filename in the directory.
	 * 
	 * @param file
	 * @param name
	 * @return
	 */
	public static File getUniqueFile(File file, String name) {
		int counter = 0;
		File test;
		
		// Tries name, then name1, name2 and so on: if "report" and "report1" exist, "report2" is
		// returned. The counter goes after any extension, so "a.txt" becomes "a.txt1".
		do {
			String suggestion = name + (counter > 0 ? "" + counter : "");
			test = new File(file, suggestion);
			counter++;
		}
		while (test.exists());
		return test;
	}
	
	/**
	 * True when the target is missing or strictly older than the source; an existing target with a
	 * missing source gives false.
	 */
	public static boolean testIfNewer(File targetDir, File sourceDir) {
		if (targetDir == null || !targetDir.exists()) {
			return true;
		}
		if (sourceDir == null || !sourceDir.exists()) {
			return false;
		}
		
		return targetDir.lastModified() < sourceDir.lastModified();
	}

	/**
	 * Appends the canonical path to the java.library.path property by writing into System's props
	 * table through reflection, then appends the absolute path to ClassLoader's usr_paths array so
	 * later library loads search it. If these fields are absent or inaccessible, the reflection
	 * exceptions propagate.
	 */
	public static void appendLibraryPath(File path) throws Exception {
		String newLibraryPath = System.getProperty("java.library.path");
		if (newLibraryPath == null || newLibraryPath.length() < 1) {
			newLibraryPath = path.getCanonicalPath();
		}
		else {
			newLibraryPath = newLibraryPath + File.pathSeparator + path.getCanonicalPath();
		}

		Field field = System.class.getDeclaredField("props");
		field.setAccessible(true);
		Properties props = (Properties) field.get(null);
		props.put("java.library.path", newLibraryPath);

		Field usr_pathsField = ClassLoader.class.getDeclaredField("usr_paths");
		usr_pathsField.setAccessible(true);
		String[] usr_paths = (String[])usr_pathsField.get(null);
		String[] newUsr_paths = new String[usr_paths == null ? 1 : usr_paths.length +1];
		if (usr_paths != null ){
			System.arraycopy(usr_paths, 0, newUsr_paths, 0, usr_paths.length);
		}
		newUsr_paths[newUsr_paths.length-1] = path.getAbsolutePath();
		usr_pathsField.set(null, newUsr_paths);
	}

	public static boolean is64bitJRE() {
		// A substring test on os.arch, so values such as amd64 or aarch64 both count.
		return System.getProperty("os.arch").indexOf("64") != -1;
	}

}
