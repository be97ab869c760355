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
}
