package oracle.ide.refactoring;

import java.net.URL;

/**
 * The criteria of a refactoring that renames or moves files: the files
 * before and after.
 */
public interface RenameFilesCriteria
{
  public URL[] getOldUrls();

  public URL[] getNewUrls();

  /**
   * @return the new URL of a renamed file, or null when it is not renamed.
   */
  public URL getNewUrlFor(URL oldUrl);
}
