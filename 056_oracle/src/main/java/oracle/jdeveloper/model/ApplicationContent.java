package oracle.jdeveloper.model;

import java.net.URL;

import oracle.ide.model.Workspace;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.javatools.data.HashStructure;
import oracle.javatools.data.HashStructureAdapter;
import oracle.javatools.data.PropertyStorage;

/**
 * Information about an application's directory structure
 *
 * @see         Workspace
 */
public final class ApplicationContent extends HashStructureAdapter
{
  /**
   * The properties are read from the storage and wrapped directly. workspaceURL must not be null,
   * because the constructor throws NullPointerException for it.
   */
  public static ApplicationContent getInstance(PropertyStorage psWorkspace, URL workspaceURL)
  {
      return new ApplicationContent(psWorkspace.getProperties(), workspaceURL);
  }
    
  public static ApplicationContent getInstance(HashStructure hash, URL workspaceURL)
  {
      return new ApplicationContent(hash, workspaceURL);
  }
    

  public static ApplicationContent getInstance(Workspace workspace)
  {
    return new ApplicationContent(workspace.getProperties(), workspace.getURL());
  }

  private ApplicationContent(HashStructure hash, URL workspaceURL)
  {
    super(hash);
    // Every default directory is derived from the workspace URL's parent, so a missing URL is
    // rejected here rather than turning later lookups into nulls.
    if (workspaceURL == null)
    {
      throw new NullPointerException("workspaceURL must be specified");
    }
    _workspaceURL = workspaceURL;
  }
    
  /**
   * Resolves to META-INF under the ADF source directory. With no "adf-directory" stored and a
   * workspace at /apps/demo/demo.jws, this gives /apps/demo/.adf/META-INF/.
   */
  public URL getMetaInfURL() 
   {
      return getADFMetaInfURL();
  }
    
  public URL getADFMetaInfURL()
  {
    URL adfSourceURL = getADFSourceURL();
    if (adfSourceURL != null)
    {
      return URLFactory.newDirURL(adfSourceURL, "META-INF");
    }
    return null;
  }

  /**
   * Returns the ADF source directory or null.
   *
   * @return The ADF source directory or null.
   */
   
  public URL getADFSourceURL()
  {
    // A stored value always wins. Only an absent key falls back to ".adf" under the workspace's
    // parent directory.
    URL url = _hash.getURL(ADF_DIRECTORY_KEY);
    if (url == null)
    {
      return getDefaultADFSourceURL();
    }
    else
    {
      return url;
    }
  }

  /**
   * Returns the application-wide source directory or null.
   *
   * @return The application-wide source directory or null.
   */
  public URL getSourceURL()
  {
    // A stored value always wins. Only an absent key falls back to "src" under the workspace's
    // parent directory.
    URL url = _hash.getURL(APPLICATION_SOURCE_KEY);
    if (url == null)
    {
      return getDefaultApplicationSourceURL();
    }
    else
    {
      return url;
    }
  }

  /**
   * Sets the application-wide source directory.
   *
   * @param url The url of the application-wide source directory.
   */
  public void setSourceURL(URL url)
  {
    _hash.putURL(APPLICATION_SOURCE_KEY, url);
  }

  /**
   * Returns the distilled URL representing the workspace home directory.
   *
   * @return The distilled URL representing the workspace home directory.
   */
  private URL getApplicationHomeURL()
  {
    // The parent of the workspace file, for example /apps/demo/ for /apps/demo/demo.jws. When this
    // is null, both default lookups return null.
    URL distilledURL = URLFileSystem.getParent(_workspaceURL);
    return distilledURL;
  }

  /**
   * Returns the default application source directory URL.
   * The default directory is "src" under application home.
   *
   * @return a <code>URL</code> value
   */
  private URL getDefaultApplicationSourceURL()
  {
    URL applicationURL = getApplicationHomeURL();
    if (applicationURL != null)
    {
      return URLFactory.newDirURL(applicationURL, DEFAULT_SRC_DIR);
    }
    return null;
  }

  /**
   * Returns the default ADF source directory URL.
   * The default directory is ".adf" under application home.
   *
   * @return a <code>URL</code> value
   */
  private URL getDefaultADFSourceURL()
  {
    URL applicationURL = getApplicationHomeURL();
    if (applicationURL != null)
    {
      return URLFactory.newDirURL(applicationURL, DEFAULT_ADF_DIR);
    }
    return null;
  }

  private final URL _workspaceURL;

  private static final String DEFAULT_ADF_DIR = ".adf";
  private static final String DEFAULT_SRC_DIR = "src";

  /**
   * Public because ApplicationContentPanel lists it as the property key it maintains.
   */
  public static final String APPLICATION_SOURCE_KEY = "application-source-directory";
  private static final String ADF_DIRECTORY_KEY = "adf-directory";
}
