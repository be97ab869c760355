package oracle.ide.util;

/**
 * Helpers for file paths written with "/" or the platform's separator.
 */
public final class FilePath
{
  private FilePath()
  {
  }

  /**
   * Returns the last part of the path, without its extension.
   */
  public static String getName(String path)
  {
    String name = path;
    int slash = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
    if (slash >= 0)
    {
      name = name.substring(slash + 1);
    }
    int dot = name.lastIndexOf('.');
    return dot > 0 ? name.substring(0, dot) : name;
  }
}
