// Stand-in for the javax.ide extension API: an extension read from a META-INF/extension.xml manifest.
package javax.ide.extension;

import javax.ide.util.Version;

public class Extension
{
  private final String _id;
  private final Version _version;
  private String _name;

  public Extension(String id, Version version)
  {
    _id = id;
    _version = version;
  }

  public String getID()
  {
    return _id;
  }

  public Version getVersion()
  {
    return _version;
  }

  /**
   * Returns the display name of the extension, or null if the manifest gives none.
   */
  public String getName()
  {
    return _name;
  }

  public void setName(String name)
  {
    _name = name;
  }

  public String toString()
  {
    return _id + " " + _version;
  }
}
