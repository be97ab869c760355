package oracle.jdevimpl.deploy;

import java.net.URL;
import java.util.Collection;
import java.util.TreeSet;

import oracle.ide.net.URLFileSystem;
import oracle.ide.net.URLPath;

/**
 * Collects the archive entries for the files under directories: each file becomes a packet
 * whose entry name is its path relative to the directory walked. Subclasses choose which
 * directories to enter and which files to take.
 */
public class CdaPacketFactory
{
  private final TreeSet _packets = new TreeSet();

  public CdaPacketFactory()
  {
  }

  /**
   * Adds a packet; a packet with a name already collected is dropped.
   */
  protected void add(CdaPacket packet)
  {
    _packets.add(packet);
  }

  /**
   * Walks each directory of the path.
   */
  public void recurseInPath(URLPath path)
  {
    URL[] roots = path.getEntries();
    for (int i = 0; i < roots.length; i++)
    {
      recurseInDirectory(roots[i]);
    }
  }

  /**
   * Walks the directory, naming entries relative to it.
   */
  public void recurseInDirectory(URL dir)
  {
    if (dir != null && URLFileSystem.isDirectory(dir))
    {
      recurse(dir, "");
    }
  }

  private void recurse(URL dir, String prefix)
  {
    URL[] children = URLFileSystem.list(dir);
    if (children == null)
      return;
    for (int i = 0; i < children.length; i++)
    {
      URL url = children[i];
      String name = prefix + URLFileSystem.getFileName(url);
      if (URLFileSystem.isDirectory(url))
      {
        if (shouldRecurseInto(url))
          recurse(url, name + "/");
      }
      else if (shouldAdd(url))
      {
        add(new CdaPacket(name, url));
      }
    }
  }

  /**
   * Tells whether to walk into a directory; all are walked unless a subclass says otherwise.
   */
  protected boolean shouldRecurseInto(URL url)
  {
    return true;
  }

  /**
   * Tells whether to take a file; all are taken unless a subclass says otherwise.
   */
  protected boolean shouldAdd(URL url)
  {
    return true;
  }

  /**
   * Gets the packets collected, ordered by entry name.
   */
  public Collection getPackets()
  {
    return _packets;
  }

  public static CdaPacket[] toArray(Collection packets)
  {
    return (CdaPacket[]) packets.toArray(new CdaPacket[packets.size()]);
  }
}
