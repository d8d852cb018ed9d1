/*
 * Receives the content of a checked-out file and writes it to one fixed local file, whatever
 * repository path is reported. Property changes are only printed to standard output.
 */
package se.belbezo.facilialib.io.svn;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.tmatesoft.svn.core.SVNErrorCode;
import org.tmatesoft.svn.core.SVNErrorMessage;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNPropertyValue;
import org.tmatesoft.svn.core.io.ISVNFileCheckoutTarget;

import se.belbezo.facilialib.resources.BelbezoLibMessages;

public class FileCheckoutHandler implements ISVNFileCheckoutTarget {
  /**
   * Every stream handed out targets this same file, so checking out several paths would make each
   * overwrite the previous one.
   */
  File targetFile;
  
  public FileCheckoutHandler(File targetFile) {
    this.targetFile = targetFile;
  }

  @Override
  public void filePropertyChanged(String path, String propertyName, SVNPropertyValue value) throws SVNException {
    System.out.println(path + " " + propertyName + " " + value);
  }

  @Override
  public OutputStream getOutputStream(String path) throws SVNException {
    try {
      // FileOutputStream creates the file or truncates an existing one before the new content is
      // written.
      return new FileOutputStream(targetFile);
    } catch (Exception e) {
      // Any failure to open the stream, such as a missing directory or no write permission, is
      // reported with the already-exists message.
      SVNErrorMessage err = SVNErrorMessage.create(SVNErrorCode.IO_ERROR, BelbezoLibMessages.getString("FileCheckoutHandler.FileAlreadyExistsErrorMessage"), targetFile);
      throw new SVNException(err);
    }    
  }
}
