package oracle.sysman.ccr.util;

import java.io.File;

/**
 * File name helpers.
 */
public class FileSpec
{
  /**
   * Joins path components with the platform separator; null and empty
   * components are skipped.
   */
  public static String catfile(String[] components)
  {
    StringBuffer path = new StringBuffer();
    for (int i = 0; i < components.length; i++)
    {
      String c = components[i];
      if (c == null || c.length() == 0)
        continue;
      if (path.length() > 0 && path.charAt(path.length() - 1) != File.separatorChar)
        path.append(File.separatorChar);
      path.append(c);
    }
    return path.toString();
  }
}
