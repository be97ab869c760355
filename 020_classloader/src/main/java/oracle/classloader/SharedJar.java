package oracle.classloader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

/**
 * A jar file used as a code source. The jar is opened on first use; maintenance closes it when
 * it has not been read since the previous tick and no stream from it is open, and the next read
 * opens it again.
 */
public class SharedJar extends SharedCodeSource
{
  private JarFile jar;
  private int lastUsedTick;
  private int openStreams;

  public SharedJar(File existingCanonicalFile, URL location)
  {
    super(existingCanonicalFile, location);
  }

  private synchronized JarFile getJar() throws IOException
  {
    if (jar == null)
      jar = new JarFile(getFile());
    return jar;
  }

  private JarEntry getEntry(String relPath) throws IOException
  {
    JarEntry entry = getJar().getJarEntry(relPath);
    return (entry == null || entry.isDirectory()) ? null : entry;
  }

  public Manifest getManifest() throws IOException
  {
    return getJar().getManifest();
  }

  public String[] list() throws IOException
  {
    List result = new ArrayList();
    Enumeration entries = getJar().entries();
    while (entries.hasMoreElements())
    {
      JarEntry entry = (JarEntry)entries.nextElement();
      if (!entry.isDirectory())
        result.add(entry.getName());
    }
    String[] paths = (String[])result.toArray(new String[result.size()]);
    Arrays.sort(paths);
    return paths;
  }

  synchronized void recover(int currentMaintenanceTick, boolean force)
  {
    if (jar != null && (force || (openStreams == 0 && lastUsedTick < currentMaintenanceTick - 1)))
      close();
  }

  synchronized void close()
  {
    if (jar != null)
    {
      try
      {
        jar.close();
      }
      catch (IOException e)
      {
        // already unusable
      }
      jar = null;
    }
  }

  /**
   * A directory of the jar (a package's folder) is a resource too, as with the JVM's own loaders.
   */
  protected boolean doContainsResource(String relPath) throws IOException
  {
    return getJar().getJarEntry(relPath) != null;
  }

  protected File doGetFile(String relPath)
  {
    // Entries of a jar are not files of their own.
    return null;
  }

  protected URL doGetResource(String relPath) throws IOException
  {
    // A folder of the jar is found too, as the JDK's loaders find it (a package's files are
    // listed from it).
    if (getJar().getJarEntry(relPath) == null)
      return null;
    return new URL("jar:" + getLocation().toExternalForm() + "!/" + relPath);
  }

  protected RecoverableByteBuffer doGetResourceBytes(int currentMaintenanceTick, String relPath,
                                                     RecoverableByteBuffer buffer)
    throws IOException
  {
    lastUsedTick = currentMaintenanceTick;
    JarEntry entry = getEntry(relPath);
    if (entry == null)
      return null;
    if (buffer == null)
      buffer = new RecoverableByteBuffer((int)entry.getSize());
    buffer.read(getJar().getInputStream(entry));
    return buffer;
  }

  protected InputStream doGetStream(String relPath) throws IOException
  {
    JarEntry entry = getEntry(relPath);
    if (entry == null)
      throw new FileNotFoundException(relPath);
    InputStream in;
    synchronized (this)
    {
      in = getJar().getInputStream(entry);
      openStreams++;
    }
    return new FilterInputStream(in)
    {
      private boolean closed;

      public void close() throws IOException
      {
        try
        {
          super.close();
        }
        finally
        {
          synchronized (SharedJar.this)
          {
            if (!closed)
            {
              closed = true;
              openStreams--;
            }
          }
        }
      }
    };
  }
}
