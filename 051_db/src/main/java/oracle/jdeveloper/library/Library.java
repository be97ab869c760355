package oracle.jdeveloper.library;

import oracle.ide.net.URLPath;

/**
 * A named set of class path entries (a JDBC driver's jars, for instance),
 * known by an ID that stays the same when the library is renamed.
 */
public interface Library
{
  public Object getID();

  public String getName();

  public URLPath getClassPath();

  /**
   * The sources of the library's classes; none unless the library says.
   */
  public default URLPath getSourcePath()
  {
    return new URLPath();
  }

  /**
   * The icon the library is shown with; null for the default one.
   */
  public default javax.swing.Icon getIcon()
  {
    return null;
  }
}
