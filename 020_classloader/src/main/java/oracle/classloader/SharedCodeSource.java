package oracle.classloader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.jar.Attributes;
import java.util.jar.Manifest;

/**
 * A place classes and resources are read from, shared by every loader that names the same
 * file. This class reads a classes directory; SharedJar reads a jar. The doXxx methods take a
 * path relative to the code source, with '/' separators.
 */
public class SharedCodeSource
{
  /**
   * All code sources in use, in the order they were created.
   */
  private static final List all = new ArrayList();

  private File file;
  private URL location;
  private SubscriberList subscribers = new SubscriberList();

  public SharedCodeSource(File existingCanonicalFile, URL location)
  {
    this.file = existingCanonicalFile;
    this.location = location;
  }

  // ---- the set of code sources in use

  /**
   * Returns the code source in use for the canonical file, or null.
   */
  static SharedCodeSource find(File canonicalFile)
  {
    synchronized (all)
    {
      for (int i = 0; i < all.size(); i++)
      {
        SharedCodeSource source = (SharedCodeSource)all.get(i);
        if (source.file.equals(canonicalFile))
          return source;
      }
    }
    return null;
  }

  /**
   * Creates a code source for the canonical file through the factory registered for its
   * protocol, and adds it to the set in use.
   */
  static SharedCodeSource create(File canonicalFile, ConfigurationOrigin origin)
    throws IOException
  {
    URL location = canonicalFile.toURI().toURL();
    SharedCodeSource source = SharedCodeSourceFactory.createCodeSource(canonicalFile, location);
    synchronized (all)
    {
      all.add(source);
    }
    EventDispatcher.codeSourceCreated(source, origin);
    return source;
  }

  /**
   * Drops the code source from the set in use and closes it.
   */
  static void release(SharedCodeSource source)
  {
    synchronized (all)
    {
      all.remove(source);
    }
    source.close();
    EventDispatcher.codeSourceDestroyed(source.getLocation());
  }

  static List getAll()
  {
    synchronized (all)
    {
      return new ArrayList(all);
    }
  }

  // ---- access

  public URL getLocation()
  {
    return location;
  }

  public File getFile()
  {
    return file;
  }

  public SubscriberList getSubscribers()
  {
    return subscribers;
  }

  public final boolean containsResource(String relPath) throws IOException
  {
    return doContainsResource(relPath);
  }

  public final URL getResource(String relPath) throws IOException
  {
    return doGetResource(relPath);
  }

  public final RecoverableByteBuffer getResourceBytes(int currentMaintenanceTick, String relPath,
                                                      RecoverableByteBuffer buffer)
    throws IOException
  {
    return doGetResourceBytes(currentMaintenanceTick, relPath, buffer);
  }

  /**
   * Returns the manifest, or null if the code source has none.
   */
  public Manifest getManifest() throws IOException
  {
    File mf = new File(file, "META-INF/MANIFEST.MF");
    if (!mf.isFile())
      return null;
    InputStream in = new FileInputStream(mf);
    try
    {
      return new Manifest(in);
    }
    finally
    {
      in.close();
    }
  }

  /**
   * The extensions that the manifest's Extension-List asks for, or null.
   */
  public ExtensionDependency[] getExtensionDependencies()
  {
    try
    {
      Manifest manifest = getManifest();
      return (manifest == null) ? null
                                : ExtensionDependency.getDependencies(this, manifest.getMainAttributes());
    }
    catch (IOException e)
    {
      return null;
    }
  }

  /**
   * The extension this code source provides, as its manifest's Extension-Name says, or null.
   */
  public ExtensionDeclaration getExtensionDeclaration()
  {
    try
    {
      Manifest manifest = getManifest();
      if (manifest == null)
        return null;
      Attributes attributes = manifest.getMainAttributes();
      if (attributes.getValue(Attributes.Name.EXTENSION_NAME) == null)
        return null;
      return new ExtensionDeclaration(this, null, attributes);
    }
    catch (IOException e)
    {
      return null;
    }
  }

  /**
   * The relative paths of all resources (not directories), sorted.
   */
  public String[] list() throws IOException
  {
    List result = new ArrayList();
    listDirectory(file, "", result);
    String[] paths = (String[])result.toArray(new String[result.size()]);
    Arrays.sort(paths);
    return paths;
  }

  private static void listDirectory(File dir, String prefix, List result)
  {
    File[] files = dir.listFiles();
    if (files == null)
      return;
    for (int i = 0; i < files.length; i++)
    {
      if (files[i].isDirectory())
        listDirectory(files[i], prefix + files[i].getName() + "/", result);
      else
        result.add(prefix + files[i].getName());
    }
  }

  /**
   * The SHA-1 digest of the code source's contents: a jar's bytes, or a directory's resources
   * in path order.
   */
  public byte[] getSHADigest() throws IOException
  {
    MessageDigest digest;
    try
    {
      digest = MessageDigest.getInstance("SHA-1");
    }
    catch (NoSuchAlgorithmException e)
    {
      throw new IOException(e.toString());
    }
    if (file.isFile())
    {
      update(digest, new FileInputStream(file));
    }
    else
    {
      String[] paths = list();
      for (int i = 0; i < paths.length; i++)
      {
        digest.update(paths[i].getBytes("UTF-8"));
        update(digest, doGetStream(paths[i]));
      }
    }
    return digest.digest();
  }

  private static void update(MessageDigest digest, InputStream in) throws IOException
  {
    try
    {
      byte[] buffer = new byte[8192];
      int n;
      while ((n = in.read(buffer)) >= 0)
        digest.update(buffer, 0, n);
    }
    finally
    {
      in.close();
    }
  }

  /**
   * Lets go of resources not used since the last maintenance tick.
   */
  void recover(int currentMaintenanceTick, boolean force)
  {
  }

  void close()
  {
  }

  public String toString()
  {
    return file.getPath();
  }

  // ---- reading a classes directory

  private File resolve(String relPath)
  {
    return new File(file, relPath.replace('/', File.separatorChar));
  }

  protected boolean doContainsResource(String relPath) throws IOException
  {
    return resolve(relPath).isFile();
  }

  protected File doGetFile(String relPath)
  {
    File result = resolve(relPath);
    return result.isFile() ? result : null;
  }

  protected URL doGetResource(String relPath) throws IOException
  {
    File result = doGetFile(relPath);
    return (result == null) ? null : result.toURI().toURL();
  }

  protected RecoverableByteBuffer doGetResourceBytes(int currentMaintenanceTick, String relPath,
                                                     RecoverableByteBuffer buffer)
    throws IOException
  {
    if (buffer == null)
      buffer = new RecoverableByteBuffer(0);
    buffer.read(doGetStream(relPath));
    return buffer;
  }

  protected InputStream doGetStream(String relPath) throws IOException
  {
    File result = doGetFile(relPath);
    if (result == null)
      throw new FileNotFoundException(relPath);
    return new FileInputStream(result);
  }
}
