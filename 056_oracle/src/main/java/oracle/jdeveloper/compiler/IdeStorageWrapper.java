/*
 * Wraps a file-system storage so that the compiler sees unsaved IDE edits. Every call except
 * directory navigation goes straight to the wrapped storage. listStorage and open rewrap each
 * child they return, so every storage reached below a wrapped root is checked against the shared
 * IdeStorageMap. A child whose path has a dirty node becomes an IdeStorage, and any other child
 * becomes another wrapper. Reads on a wrapper itself always go to disk, because the swap happens
 * only when a parent hands out the child.
 */
package oracle.jdeveloper.compiler;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import oracle.ide.model.Node;
import oracle.ojc.interfaces.Storage;

/**
 * A source path storage of the file system whose files, when changed in the IDE and not saved,
 * are read from the IDE (see {@link IdeStorageMap}).
 */
public class IdeStorageWrapper implements Storage
{
  private final Storage _storage;
  private final IdeStorageMap _map;

  public IdeStorageWrapper(Storage storage, IdeStorageMap map)
  {
    _storage = storage;
    _map = map;
  }

  private Storage wrap(Storage storage)
  {
    if (storage == null)
    {
      return null;
    }
    // The lookup is by the child's path; the map turns that path into an absolute path before
    // comparing.
    Node node = _map.get(storage.getPath());
    if (node != null)
    {
      return new IdeStorage(node);
    }
    // Wrapping again means the grandchildren reached through this child are checked too.
    return new IdeStorageWrapper(storage, _map);
  }

  public String getName()
  {
    return _storage.getName();
  }

  public String getPath()
  {
    return _storage.getPath();
  }

  public String getCanonicalPath()
  {
    return _storage.getCanonicalPath();
  }

  public boolean isDirectory()
  {
    return _storage.isDirectory();
  }

  public boolean isInJar()
  {
    return _storage.isInJar();
  }

  public long modDate()
  {
    return _storage.modDate();
  }

  public ArrayList listStorage()
  {
    ArrayList list = _storage.listStorage();
    if (list == null)
    {
      return null;
    }
    // The list keeps the same size and order; a null entry stays null, because wrap returns null
    // for it.
    ArrayList result = new ArrayList(list.size());
    for (int i = 0; i < list.size(); i++)
    {
      result.add(wrap((Storage) list.get(i)));
    }
    return result;
  }

  public Storage open(String name)
  {
    Storage child = _storage.open(name);
    // Reached only when the directory has no such entry on disk, so a file that exists only in the
    // IDE can still be found by name.
    if (child == null && _storage.isDirectory())
    {
      // a file created in the IDE and not yet saved
      Node node = _map.get(_storage.getPath() + File.separatorChar + name);
      return node != null ? new IdeStorage(node) : null;
    }
    return wrap(child);
  }

  public Storage create(String name) throws IOException
  {
    // Storages created here come back unwrapped, unlike those from open and listStorage.
    return _storage.create(name);
  }

  public Storage createDir(String name) throws IOException
  {
    return _storage.createDir(name);
  }

  public void open() throws IOException
  {
    _storage.open();
  }

  public void close()
  {
    _storage.close();
  }

  public int size() throws IOException
  {
    return _storage.size();
  }

  public byte[] read() throws IOException
  {
    return _storage.read();
  }

  public int read(byte[] buf) throws IOException
  {
    return _storage.read(buf);
  }

  public void write(byte[] buf, int offset, int len) throws IOException
  {
    _storage.write(buf, offset, len);
  }

  public Object getProperty(String name)
  {
    return _storage.getProperty(name);
  }

  public void setProperty(String name, Object value)
  {
    _storage.setProperty(name, value);
  }

  public String toString()
  {
    return _storage.toString();
  }
}
