/*
 * Writes a FileSavable view's data to a .prof file that the user picks in a save dialog. save
 * opens a URL chooser filtered to the profile extension and preselects the file last saved by any
 * FileSaver. It adds the extension to the chosen URL if it is missing, then wraps that file's
 * output stream in a buffered DataOutputStream and hands it to the view's saveToFile. Any
 * IOException is shown in an error dialog rather than thrown.
 */
package oracle.jdevimpl.runner.profile;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.URL;

import javax.swing.JOptionPane;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.dialogs.DialogUtil;
import oracle.ide.net.DefaultURLFilter;
import oracle.ide.net.URLChooser;
import oracle.ide.net.URLFileSystem;

/**
 * Saves a profile window's data to a profile file the user picks; Profile
 * From File opens it again.
 */
final class FileSaver
{
  static final String EXTENSION = ".prof"; // NOI18N

  /**
   * Static, so it is shared by every FileSaver: a save from one view preselects the file last
   * written by any view.
   */
  private static URL lastSavedFile;

  private final FileSavable savable;

  FileSaver(FileSavable savable)
  {
    this.savable = savable;
  }

  void save(Context context)
  {
    URLChooser chooser = DialogUtil.newURLChooser(context);
    chooser.setURLFilter(new DefaultURLFilter(ProfArb.getString(ProfArb.PROFILE_FILE_FILTER), EXTENSION));
    if (lastSavedFile != null)
      chooser.setSelectedURL(lastSavedFile);
    // Any dialog result other than 0 ends the save without writing anything.
    if (chooser.showSaveDialog(Ide.getMainWindow(), ProfArb.getString(ProfArb.SAVE_DIALOG_TITLE)) != 0)
      return;
    URL url = chooser.getSelectedURL();
    if (url == null)
      return;
    // The check is on the URL's path, so a chosen "run1" becomes "run1.prof" while "run1.prof"
    // stays as it is.
    if (!url.getPath().endsWith(EXTENSION))
      url = oracle.ide.net.URLFactory.newURL(url.toString() + EXTENSION);
    // This is recorded before the write, so a file whose write fails is still preselected next
    // time.
    lastSavedFile = url;
    // try-with-resources closes the stream, which flushes the buffer, so an error while closing
    // also reaches the catch below.
    try (DataOutputStream stream = new DataOutputStream(
           new BufferedOutputStream(URLFileSystem.openOutputStream(url))))
    {
      savable.saveToFile(stream);
    }
    catch (IOException e)
    {
      System.out.println("Got exception " + e);
      // String.valueOf turns a null exception message into the text "null" instead of passing null
      // to the dialog.
      JOptionPane.showMessageDialog(Ide.getMainWindow(), String.valueOf(e.getLocalizedMessage()),
                                    ProfArb.getString(ProfArb.SAVE_DIALOG_TITLE), JOptionPane.ERROR_MESSAGE);
    }
  }
}
