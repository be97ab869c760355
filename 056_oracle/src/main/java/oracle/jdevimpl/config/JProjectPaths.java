/*
 * Wraps the project's hash structure under DATA_KEY, created if absent, and reads or writes one
 * URLPath entry in it.
 */
package oracle.jdevimpl.config;

import oracle.ide.net.URLPath;
import oracle.javatools.data.HashStructure;
import oracle.javatools.data.HashStructureAdapter;
import oracle.javatools.data.PropertyStorage;

/**
 * The class path entries a project names itself, besides its output directory and libraries.
 */
public final class JProjectPaths
  extends HashStructureAdapter
{
  public static final String DATA_KEY = "oracle.jdevimpl.config.JProjectPaths";

  private static final String ADDITIONAL_CLASS_PATH = "additionalClassPath";

  private JProjectPaths(HashStructure hash)
  {
    super(hash);
  }

  public static JProjectPaths getInstance(PropertyStorage project)
  {
    return new JProjectPaths(findOrCreate(project, DATA_KEY));
  }

  public URLPath getAdditionalClassPath()
  {
    Object path = _hash.getObject(ADDITIONAL_CLASS_PATH);
    // An absent entry or one of another type is replaced by a new empty URLPath that is stored, so
    // this never returns null.
    if (!(path instanceof URLPath))
    {
      path = new URLPath();
      _hash.putObject(ADDITIONAL_CLASS_PATH, path);
    }
    return (URLPath) path;
  }

  public void setAdditionalClassPath(URLPath path)
  {
    // A null argument stores an empty path.
    _hash.putObject(ADDITIONAL_CLASS_PATH, path != null ? new URLPath(path) : new URLPath());
  }
}
