/*
 * Holds in memory the state an Archive reports: a manifest, flags for including the manifest and
 * for compression, and a list of entries. The manifest starts with a version header; setMainClass
 * and mergeManifest add to it.
 */
package oracle.jdeveloper.deploy;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.jar.Attributes;
import java.util.jar.Manifest;

import oracle.ide.net.URLFileSystem;

/**
 * Default {@link Archive}: a manifest, the compression flag and a list of
 * entries.
 */
public class DefaultArchive implements Archive
{
  private final Manifest _manifest = new Manifest();
  private final List _entries = new ArrayList();
  private boolean _includeManifest;
  private boolean _compressed;

  public DefaultArchive()
  {
    // By default the manifest is included.
    this(true);
  }

  public DefaultArchive(boolean includeManifest)
  {
    // Every manifest made here starts with Manifest-Version 1.0.
    _manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
    _includeManifest = includeManifest;
  }

  public Manifest getManifest()
  {
    return _manifest;
  }

  public boolean isIncludeManifest()
  {
    return _includeManifest;
  }

  public void setIncludeManifest(boolean includeManifest)
  {
    _includeManifest = includeManifest;
  }

  public void setCompressed(boolean compressed)
  {
    _compressed = compressed;
  }

  public void setMainClass(String mainClass)
  {
    // A null class name removes Main-Class instead of storing it.
    if (mainClass != null)
      _manifest.getMainAttributes().put(Attributes.Name.MAIN_CLASS, mainClass);
    else
      _manifest.getMainAttributes().remove(Attributes.Name.MAIN_CLASS);
  }

  public void mergeManifest(URL manifestURL) throws IOException
  {
    // A null URL means there is nothing to merge.
    if (manifestURL == null)
      return;
    InputStream in = URLFileSystem.openInputStream(manifestURL);
    try
    {
      // Manifest.read adds to the attributes already present; a header of the same name replaces
      // the earlier value.
      _manifest.read(in);
    }
    finally
    {
      in.close();
    }
  }

  public boolean hasContents()
  {
    for (Iterator iter = _entries.iterator(); iter.hasNext(); )
    {
      // An entry with no URL has no contents to write.
      if (((ArchiveEntry)iter.next()).getURL() != null)
        return true;
    }
    return false;
  }

  public Iterator getArchiveEntries()
  {
    return _entries.iterator();
  }
}
