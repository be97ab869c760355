package oracle.jdeveloper.refactoring.util;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import oracle.ide.Ide;
import oracle.ide.dialogs.MessageDialog;
import oracle.ide.net.URLFileSystem;
import oracle.jdeveloper.resource.RefactoringArb;

/**
 * Makes the files a refactoring will change writable before it changes
 * them.
 */
public final class MakeWritableHelper
{
  private MakeWritableHelper()
  {
  }

  /**
   * Clears the read-only flag of every existing read-only file. When some
   * cannot be made writable, lists them to the user and returns false.
   */
  public static boolean makeWritable(URL[] urls)
  {
    List failed = new ArrayList();
    for (int i = 0; i < urls.length; i++)
    {
      URL url = urls[i];
      if (URLFileSystem.exists(url) && URLFileSystem.isReadOnly(url)
          && !URLFileSystem.setReadOnly(url, false) && !Util.setReadOnly(url, false))
      {
        failed.add(url);
      }
    }
    if (failed.isEmpty())
    {
      return true;
    }
    StringBuffer message = new StringBuffer(RefactoringArb.getString(RefactoringArb.ERR_CANNOT_WRITE_TEXT));
    for (int i = 0; i < failed.size(); i++)
    {
      message.append('\n').append(URLFileSystem.getPlatformPathName((URL) failed.get(i)));
    }
    MessageDialog.error(Ide.getMainWindow(), message.toString(),
                        RefactoringArb.getString(RefactoringArb.ERR_CANNOT_WRITE_TITLE), null);
    return false;
  }
}
