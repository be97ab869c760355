package oracle.javatools.util;

import java.io.File;

/**
 * String helpers for messages.
 */
public final class StringUtil
{
  private static final int MAX_MESSAGE_FILE_NAME = 60;

  private StringUtil()
  {
  }

  /**
   * Shortens a long path for a message: the start is replaced with "..."
   * so that the end, which names the file, stays readable.
   */
  public static String truncateFileNameForMessage(String fileName)
  {
    if (fileName == null || fileName.length() <= MAX_MESSAGE_FILE_NAME)
      return fileName;
    String tail = fileName.substring(fileName.length() - (MAX_MESSAGE_FILE_NAME - 3));
    int sep = Math.max(tail.indexOf(File.separatorChar), tail.indexOf('/'));
    if (sep > 0)
      tail = tail.substring(sep);
    return "..." + tail;
  }
}
