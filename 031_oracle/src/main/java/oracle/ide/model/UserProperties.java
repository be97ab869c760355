/*
 * Keeps one node's per-user settings in an XML file under the IDE system directory's projects
 * folder, apart from the node's own file. getProperties loads that file once, or starts empty, and
 * save writes it back only after a change. Copies, equality and hash codes each work on the loaded
 * settings.
 */
package oracle.ide.model;

import java.io.File;
import java.io.IOException;
import java.net.URL;

import oracle.ide.Ide;
import oracle.ide.marshal.xml.HashStructureIO;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.javatools.data.HashStructure;
import oracle.javatools.util.Copyable;

/**
 * The user's own properties of a project or workspace file: kept apart from the file, in the
 * IDE's system directory, in a file named after the file's URL.
 */
final class UserProperties implements Copyable
{
  private final URL _nodeURL;
  private HashStructure _properties;

  UserProperties(URL nodeURL)
  {
    _nodeURL = nodeURL;
  }

  private URL getStorageURL()
  {
    // The name is the hex hash of the URL's string, a dash, the URL's file name and .xml. Two
    // nodes with the same file name in different directories therefore usually get different
    // files.
    String name = Integer.toHexString(_nodeURL.toExternalForm().hashCode()) + "-" +
      URLFileSystem.getFileName(_nodeURL) + ".xml";
    File dir = new File(Ide.getSystemDirectory(), "projects");
    return URLFactory.newFileURL(new File(dir, name));
  }

  synchronized HashStructure getProperties()
  {
    if (_properties == null)
    {
      HashStructure loaded = null;
      URL url = getStorageURL();
      if (URLFileSystem.exists(url))
      {
        try
        {
          loaded = (HashStructure) new HashStructureIO(null, "hash").toObject(url);
        }
        catch (IOException e)
        {
          e.printStackTrace();
        }
      }
      _properties = loaded != null ? loaded : HashStructure.newInstance();
      // Cleared so that a freshly loaded or empty structure is not written back by save until
      // something changes it.
      _properties.markDirty(false);
    }
    return _properties;
  }

  /**
   * Writes the properties if they changed.
   */
  synchronized void save() throws IOException
  {
    if (_properties != null && _properties.isDirty())
    {
      URL url = getStorageURL();
      // The projects folder may not exist yet, so it is made before writing.
      URLFileSystem.mkdirs(URLFileSystem.getParent(url));
      new HashStructureIO(null, "hash").save(url, _properties);
      // Reached only after a successful write; if the write throws, the structure stays dirty and
      // a later save writes it again.
      _properties.markDirty(false);
    }
  }

  public Object copyTo(Object target)
  {
    UserProperties copy = target != null ? (UserProperties) target : new UserProperties(_nodeURL);
    copy._properties = (HashStructure) getProperties().copyTo(null);
    return copy;
  }

  public boolean equals(Object o)
  {
    return o instanceof UserProperties && getProperties().equals(((UserProperties) o).getProperties());
  }

  public int hashCode()
  {
    return getProperties().hashCode();
  }
}
