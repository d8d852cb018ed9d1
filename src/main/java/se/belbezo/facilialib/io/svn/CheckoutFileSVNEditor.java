/*
 * Turns each file path that a Subversion editor reports into an empty file under a fixed local
 * root directory, and prints each closed file path to standard output. Failures are raised as
 * SVNException with an IO_ERROR code and a localized message.
 */
package se.belbezo.facilialib.io.svn;

import java.io.File;
import java.io.IOException;

import org.tmatesoft.svn.core.SVNErrorCode;
import org.tmatesoft.svn.core.SVNErrorMessage;
import org.tmatesoft.svn.core.SVNException;

import se.belbezo.facilialib.resources.BelbezoLibMessages;

public class CheckoutFileSVNEditor extends AbstractSVNEditor {
  private final File myRootDirectory;
  private final String fileName;

  public CheckoutFileSVNEditor(File targetDir, String fileName) {
    myRootDirectory = targetDir;
    this.fileName = fileName;
  }

  @Override
  public void addFile(String path, String copyFromPath, long copyFromRevision) throws SVNException {
    // The reported path is resolved against the root directory, so nested paths need their parent
    // directories to exist already, or createNewFile fails with an IOException.
    File file = new File(myRootDirectory, path);
    
    // A path whose last name segment equals fileName is refused with the already-exists message.
    // Any other name gets a new empty file.
    if (!fileName.equals(file.getName())) {
      // This check is needed because createNewFile returns false instead of throwing when the file
      // exists, and that return value is ignored below.
      if (file.exists()) {
        SVNErrorMessage err = SVNErrorMessage.create(SVNErrorCode.IO_ERROR, BelbezoLibMessages.getString("CheckoutFileSVNEditor.FileAlreadyExistsErrorMessage"), file);
        throw new SVNException(err);
      }
      try {
        file.createNewFile();
      } catch (IOException e) {
        SVNErrorMessage err = SVNErrorMessage.create(SVNErrorCode.IO_ERROR, BelbezoLibMessages.getString("CheckoutFileSVNEditor.CannotCreateNewFileErrorMessage"), file);
        throw new SVNException(err);
      }
    } else {
      SVNErrorMessage err = SVNErrorMessage.create(SVNErrorCode.IO_ERROR, BelbezoLibMessages.getString("CheckoutFileSVNEditor.FileAlreadyExistsErrorMessage"), file);
      throw new SVNException(err);
    }
  }
  
  @Override
  public void closeFile(String path, String textChecksum) throws SVNException {
    System.out.println("file added: " + path);
  }
}
