package se.belbezo.facilialib.util;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.nio.channels.ReadableByteChannel;
import java.nio.channels.WritableByteChannel;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import se.belbezo.facilialib.io.util.IOUtil;
import se.belbezo.facilialib.resources.BelbezoLibMessages;

/**
 * Provides some basic zip utilities.
 * 
 */
public class ZipUtil
{
	
	/**
	 * Unzips the given File in the same directory and with the same name as File.zip (this can fail if there already exists a directory with same name.
	 * 
	 * @param zipFile
	 * @throws IOException
	 */
	public static void unzip(File zipFile) throws IOException
	{
		// The target directory is created beside the zip; mkdir fails if it already exists, and
		// then nothing is extracted.
		String name = IOUtil.removeExtension(zipFile);
		File dir = new File(zipFile.getParentFile(), name);

		boolean success = dir.mkdir();
		if (!success)
		{
			throw new IOException(String.format(
				BelbezoLibMessages.getString("ZipUtil.FailedToCreateDirectoryErrorMessage"),
				dir.getName()));
		}

		unzip(zipFile, dir);
	}

	/**
	 * Unzips the given File to directory.
	 * 
	 * @param file
	 *            The zip file to unzip.
	 * @param dir
	 *            The directory to unzip to.
	 * @throws IOException
	 *             If an error occurs while unzipping the zip file or copying to disk.
	 */
	public static void unzip(File file, File dir) throws IOException
	{
		ZipFile zipFile = new ZipFile(file);

		ZipEntry entry = null;
		Enumeration<? extends ZipEntry> e = zipFile.entries();
		while (e.hasMoreElements())
		{
			try
			{
				entry = e.nextElement();
				// Backslash separators are turned into '/' so such entries still land in
				// subdirectories.
				String name = entry.getName().replace('\\', '/');
				
				// Throws ZipException for entries escaping dir, which the catch below wraps
				// together with the entry name.
				File entryFile = resolveEntryFile(dir, name);

				// Create parent directories if needed.
				if (entry.isDirectory())
				{
					if (!entryFile.exists()) entryFile.mkdirs();
				}
				else
				{
					if (!entryFile.getParentFile().exists()) entryFile.getParentFile().mkdirs();

					ReadableByteChannel sourceChannel = Channels.newChannel(zipFile.getInputStream(entry));
					FileChannel destinationChannel = new FileOutputStream(entryFile).getChannel();
					// Copies entry.getSize() bytes starting at offset 0 of the new file.
					destinationChannel.transferFrom(sourceChannel, 0, entry.getSize());
					sourceChannel.close();
					destinationChannel.close();

				}
			}
			catch (ZipException ex)
			{
				// Only ZipException closes the archive before rethrowing; the last close covers
				// the normal path.
				zipFile.close();
				throw new IOException(String.format(
					BelbezoLibMessages.getString("ZipUtil.FailedToExtractZipErrorMessage"),
					entry != null ? entry.getName() : ""), ex);
			}
		}

		zipFile.close();
	}

	/**
	 * Unzips the given stream to directory.
	 * 
	 * @param is
	 *            The stream.
	 * @param dir
	 *            The directory to unzip to.
	 * @throws IOException
	 *             If an error occurs while unzipping the zip file or copying to disk.
	 */
	public static void unzip(InputStream is, File dir) throws IOException
	{
		// Closing the ZipInputStream also closes the caller's stream.
		try (ZipInputStream zis = new ZipInputStream(is))
		{
			final byte buffer[] = new byte[2048];
			ZipEntry entry = null;
			while ((entry = zis.getNextEntry()) != null)
			{
				BufferedOutputStream bis = null;
				try
				{
					// Create parent directories if needed.
					String name = entry.getName().replace('\\', '/');
					File entryFile = resolveEntryFile(dir, name);

					if (entry.isDirectory())
					{
						if (!entryFile.exists()) entryFile.mkdirs();
					}
					else
					{
						if (!entryFile.getParentFile().exists()) entryFile.getParentFile().mkdirs();

						bis = new BufferedOutputStream(
							new FileOutputStream(entryFile));
						int n = 0;
						// read returns -1 at the end of the current entry, not of the whole
						// archive.
						while ((n = zis.read(buffer)) >= 0)
						{
							bis.write(buffer, 0, n);
						}
						bis.flush();
						bis.close();
					}
				}
				catch (Exception ex)
				{
					throw new IOException(String.format(
						BelbezoLibMessages.getString("ZipUtil.FailedToExtractZipErrorMessage"),
						entry != null ? entry.getName() : ""), ex);
				}
				finally
				{
					// Runs even after a failure so the stream is positioned past this entry.
					zis.closeEntry();
				}
			}

		}
	}

	/**
	 * Resolves a zip entry name against the target directory and ensures the result lies within it.
	 * 
	 * @param dir
	 *            The directory to unzip to.
	 * @param name
	 *            The entry name.
	 * @return The file for the entry.
	 * @throws IOException
	 *             If the entry resolves to a location outside the directory.
	 */
	private static File resolveEntryFile(File dir, String name) throws IOException
	{
		File entryFile = new File(dir, name);
		String base = dir.getCanonicalPath();
		// Canonical paths resolve ".." and symbolic links, e.g. dir /data/out with name "../x"
		// gives /data/x and is rejected.
		String path = entryFile.getCanonicalPath();
		// The trailing separator stops a sibling such as /data/outside from passing as inside
		// /data/out.
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		// Equality with base lets entries that resolve to dir itself, like "./", through.
		if (!path.equals(base) && !path.startsWith(prefix))
		{
			throw new ZipException("Entry is outside of the target directory: " + name);
		}
		return entryFile;
	}

	/**
	 * Zips directory with all its files and sub directories using the given filter.
	 * 
	 * @param dir
	 * @param fileName
	 * @param filter
	 *            Optional
	 * @throws IOException
	 */
	public static void zip(File dir, File fileName, FileFilter filter) throws IOException
	{
		zip(dir, null, fileName, filter);
	}

	/**
	 * Zips directory with all its files and sub directories not using any filter.
	 * 
	 * @param dir
	 * @param fileName
	 * @throws IOException
	 */
	public static void zip(File dir, File fileName) throws IOException
	{
		zip(dir, null, fileName, null);
	}

	/**
	 * Zips directory with all its files and sub directories to the given file.
	 * 
	 * @param dir
	 * @param rootDir
	 *            Root directory or null if same as dir.
	 * @param fileName
	 * @param filter
	 *            Optional
	 * @throws IOException
	 */
	public static void zip(File dir, File rootDir, File fileName, FileFilter filter) throws IOException
	{
		FileOutputStream dest = new FileOutputStream(fileName);
		zip(dir, rootDir, dest, filter);
	}

	/**
	 * Zips directory with all its files and sub directories to the stream using the given filter.
	 * 
	 * @param dir
	 * @param fos
	 * @param filter
	 *            Optional
	 * @throws IOException
	 */
	public static void zip(File dir, OutputStream fos, FileFilter filter) throws IOException
	{
		zip(dir, null, fos, filter);
	}

	/**
	 * Zips directory with all its files and sub directories to the stream not using any filter.
	 * 
	 * @param dir
	 * @param fos
	 * @throws IOException
	 */
	public static void zip(File dir, OutputStream fos) throws IOException
	{
		zip(dir, null, fos, null);
	}

	/**
	 * Zips the given directory to the stream.
	 * 
	 * @param dir
	 *            The base directory.
	 * @param rootDir
	 *            Root directory or null if same as dir.
	 * @param out
	 *            The stream to write the zip to.
	 * @param filter
	 *            Optional filter.
	 * @throws IOException
	 *             If an error occurs while compressing the file.
	 */
	public static void zip(File dir, File rootDir, OutputStream out, FileFilter filter)
		throws IOException
	{
		try (ZipOutputStream zipOut = new ZipOutputStream(out))
		{
			// Entry names are relative to rootDir, so a rootDir above dir keeps dir's own path
			// prefix in the archive.
			if (rootDir == null)
				rootDir = dir;

			zipDir(dir, rootDir, zipOut, filter);
			zipOut.flush();
		}
	}

	/**
	 * Zips all files in directory and all its subdirectories.
	 * 
	 * @param dir
	 * @param rootDir
	 * @param out
	 * @param filter
	 *            Optional
	 * @throws IOException
	 */
	private static void zipDir(File dir, File rootDir, ZipOutputStream out, FileFilter filter)
		throws IOException
	{
		// The filter is applied to subdirectories too, so rejecting a directory leaves out its
		// whole subtree.
		File[] filesAndFolders = dir.listFiles(filter);

		// listFiles returns null when dir is not a directory or cannot be read; an empty directory
		// gives an empty array and adds no entry.
		if (filesAndFolders == null)
		{
			String name = IOUtil.toRelativePath(rootDir, dir);
			// A trailing '/' marks the entry as a directory for ZipEntry.isDirectory.
			name = name.endsWith("/") ? name : name + "/";
			ZipEntry entry = new ZipEntry(name);
			out.putNextEntry(entry);
		}
		else
		{
			for (File fileOrFolder : filesAndFolders)
			{
				if (fileOrFolder.isDirectory())
				{
					zipDir(fileOrFolder, rootDir, out, filter);
				}
				else
				{
					ZipEntry entry = new ZipEntry(IOUtil.toRelativePath(rootDir, fileOrFolder));
					out.putNextEntry(entry);

					FileInputStream fis = new FileInputStream(fileOrFolder);
					FileChannel sourceChannel = fis.getChannel();
					WritableByteChannel destinationChannel = Channels.newChannel(out);
					// Copies the file's current length in a single transfer into the open entry.
					sourceChannel.transferTo(0, fileOrFolder.length(), destinationChannel);

					sourceChannel.close();
					fis.close();
				}
			}
		}
	}

	public static void main(String[] args) throws IOException
	{
		File dir = new File("BMA1");
		File zipFile = new File("BMA1.zip");

		long t1 = System.currentTimeMillis();
		// Round trip into the source directory; prints the elapsed milliseconds.
		zip(dir, new FileOutputStream(zipFile));
		unzip(new FileInputStream(zipFile), dir);
		System.out.println(System.currentTimeMillis() - t1);

	}
}
