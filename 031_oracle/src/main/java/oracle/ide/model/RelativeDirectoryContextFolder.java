package oracle.ide.model;


import oracle.ide.net.URLPath;

/**
 * A folder that stands for the same relative directory under each of several root
 * directories (for example a package under every source root of a project).
 */
public class RelativeDirectoryContextFolder extends DefaultFolder
{
  private final URLPath _rootDirectories;
  private final String _relativePath;

  public RelativeDirectoryContextFolder(URLPath rootDirectories, String relativePath)
  {
    _rootDirectories = rootDirectories;
    _relativePath = relativePath;
  }

  public URLPath getRootDirectories()
  {
    return _rootDirectories;
  }

  /**
   * Returns the directory's path relative to the roots, "/" separated.
   */
  public String getRelativePath()
  {
    return _relativePath;
  }

  public String getShortLabel()
  {
    String path = _relativePath.endsWith("/") ?
      _relativePath.substring(0, _relativePath.length() - 1) : _relativePath;
    int slash = path.lastIndexOf('/');
    return slash >= 0 ? path.substring(slash + 1) : path;
  }

  public String getLongLabel()
  {
    return _relativePath;
  }
}
