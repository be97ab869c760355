/*
 * Makes an IDE node usable as a compiler storage, a single file with no children. Reads take the
 * live editor text when the node is a text node, so unsaved edits are compiled. A dirty node
 * reports the current time as its date, so it always looks changed. Writes go to a file storage at
 * the node's path; that storage is opened on the first write and released by close. Two instances
 * are equal when they wrap the same node object.
 */
package oracle.jdeveloper.compiler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import oracle.ide.model.Node;
import oracle.ide.model.TextNode;
import oracle.ide.net.URLFileSystem;
import oracle.ide.util.IdeUtil;
import oracle.javatools.buffer.TextBuffer;
import oracle.ojc.interfaces.Storage;
import oracle.ojc.storage.FileStorage;

/**
 * A source the build reads through its IDE node, so that the text open in an editor is compiled
 * even when it has not been saved. Writing goes to the node's file.
 */
public class IdeStorage implements Storage
{
  /**
   * The node read.
   */
  public final Node node;

  /**
   * Created on the first setProperty; while null, every property reads as null.
   */
  private HashMap _properties;
  /**
   * Null until the first write; close drops it, so a later write opens a new file storage.
   */
  private FileStorage _out;

  public IdeStorage(Node node)
  {
    this.node = node;
  }

  public String getName()
  {
    String path = getPath();
    // When the path holds no platform separator, lastIndexOf gives -1 and the whole path is the
    // name.
    return path.substring(path.lastIndexOf(File.separatorChar) + 1);
  }

  public String getPath()
  {
    String path = URLFileSystem.getPlatformPathName(node.getURL());
    // Falls back to the URL text when the URL has no platform path name.
    return path != null ? path : node.getURL().toString();
  }

  public String getCanonicalPath()
  {
    try
    {
      return new File(getPath()).getCanonicalPath();
    }
    catch (IOException e)
    {
      // When the path cannot be made canonical, the plain path is returned.
      return getPath();
    }
  }

  public boolean isDirectory()
  {
    return false;
  }

  public boolean isInJar()
  {
    return false;
  }

  /**
   * A node with unsaved changes counts as changed now.
   */
  public long modDate()
  {
    // The current time never equals a stored compile date, so DependencyProvider.updateData
    // re-reads this source on every build while its edits are unsaved.
    if (node.isDirty())
    {
      return System.currentTimeMillis();
    }
    return URLFileSystem.lastModified(node.getURL());
  }

  public ArrayList listStorage()
  {
    return null;
  }

  public Storage open(String name)
  {
    return null;
  }

  public Storage create(String name) throws IOException
  {
    throw new IOException("cannot create " + name + " in " + getPath());
  }

  public Storage createDir(String name) throws IOException
  {
    throw new IOException("cannot create " + name + " in " + getPath());
  }

  public void open() throws IOException
  {
  }

  public void close()
  {
    if (_out != null)
    {
      _out.close();
      _out = null;
    }
  }

  public int size() throws IOException
  {
    // The size comes from reading the whole content, with the same buffer-or-stream choice as
    // read().
    return read().length;
  }

  /**
   * The node's text, from its buffer when it is a text node, else from its stream.
   */
  public byte[] read() throws IOException
  {
    if (node instanceof TextNode)
    {
      TextNode textNode = (TextNode) node;
      // The buffer is released in the finally block even when it is null and the read falls
      // through to the stream below.
      TextBuffer buffer = textNode.acquireTextBuffer();
      try
      {
        if (buffer != null)
        {
          // The buffer's characters become bytes in the IDE encoding.
          return buffer.getText().getBytes(IdeUtil.getIdeEncoding());
        }
      }
      finally
      {
        textNode.releaseTextBuffer();
      }
    }
    InputStream in = node.getInputStream();
    try
    {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      byte[] buf = new byte[8192];
      // Stops when read returns -1 at the end of the stream.
      for (int n; (n = in.read(buf)) > 0; )
      {
        out.write(buf, 0, n);
      }
      return out.toByteArray();
    }
    finally
    {
      in.close();
    }
  }

  public int read(byte[] buf) throws IOException
  {
    byte[] content = read();
    // Copies no more than fits but returns the full length: with 10 bytes of content and a 4-byte
    // buf, 4 bytes are copied and 10 is returned, so the caller can tell the content was cut.
    System.arraycopy(content, 0, buf, 0, Math.min(buf.length, content.length));
    return content.length;
  }

  public void write(byte[] buf, int offset, int len) throws IOException
  {
    if (_out == null)
    {
      _out = new FileStorage(new File(getPath()));
    }
    _out.write(buf, offset, len);
  }

  public Object getProperty(String name)
  {
    return _properties == null ? null : _properties.get(name);
  }

  public void setProperty(String name, Object value)
  {
    if (_properties == null)
    {
      _properties = new HashMap();
    }
    // A null value removes the name, so getProperty returns null for it again.
    if (value == null)
    {
      _properties.remove(name);
    }
    else
    {
      _properties.put(name, value);
    }
  }

  public boolean equals(Object o)
  {
    // Compares node identity, not node equality; hashCode uses the same node, so the two agree.
    return o instanceof IdeStorage && ((IdeStorage) o).node == node;
  }

  public int hashCode()
  {
    return node.hashCode();
  }

  public String toString()
  {
    return getPath();
  }
}
