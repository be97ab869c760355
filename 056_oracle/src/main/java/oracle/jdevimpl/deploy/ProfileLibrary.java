package oracle.jdevimpl.deploy;

import java.net.URL;
import java.util.Collections;
import java.util.Iterator;

import oracle.ide.model.DataContainer;
import oracle.ide.model.Dependable;
import oracle.ide.model.Element;
import oracle.ide.model.Folder;
import oracle.ide.model.Node;
import oracle.ide.model.NodeFactory;
import oracle.ide.net.URLPath;
import oracle.jdeveloper.deploy.DeployUtil;
import oracle.jdeveloper.deploy.dt.Profile;
import oracle.jdeveloper.deploy.jar.ArchiveProfile;
import oracle.jdeveloper.library.Library;

/**
 * A project's dependency on a deployment profile: the archive the profile
 * writes is used like a library. Stored in a project's
 * DependencyConfiguration by the URL of the profile (its container's URL with
 * the profile name as ref part) and the URL of the owning project.
 */
public class ProfileLibrary implements Library, Dependable
{
  public ProfileLibrary()
  {
  }

  //--  Stored state (read and written by DependableFactory)  ----

  public URL getSourceURL()
  {
    return _sourceURL;
  }

  public void setSourceURL(URL sourceURL)
  {
    _sourceURL = sourceURL;
  }

  public URL getSourceOwnerURL()
  {
    return _sourceOwnerURL;
  }

  public void setSourceOwnerURL(URL sourceOwnerURL)
  {
    _sourceOwnerURL = sourceOwnerURL;
  }

  //--  From Dependable  -----------------------------------------

  /**
   * The node that holds the profile, or null when it cannot be found.
   */
  public Element getSource()
  {
    return (_sourceURL != null) ? _findContainer(DeployUtil.getContainerURL(_sourceURL)) : null;
  }

  public Folder getSourceOwner()
  {
    return _findContainer(_sourceOwnerURL);
  }

  /**
   * A profile dependency has no dependencies of its own here; the profiles
   * it depends on are followed through its profile deps.
   */
  public Iterator getDependencies()
  {
    return Collections.EMPTY_LIST.iterator();
  }

  //--  From Library  --------------------------------------------

  public Object getID()
  {
    return _sourceURL;
  }

  public String getName()
  {
    return (_sourceURL != null) ? DeployUtil.getProfileName(_sourceURL) : null;
  }

  /**
   * The archive the profile writes; empty when the profile cannot be found
   * or writes none.
   */
  public URLPath getClassPath()
  {
    URLPath path = new URLPath();
    Profile profile = _findProfile();
    if (profile instanceof ArchiveProfile)
    {
      URL jarURL = ((ArchiveProfile)profile).getJarURL();
      if (jarURL != null)
      {
        path.add(jarURL);
      }
    }
    return path;
  }

  private Profile _findProfile()
  {
    if (getSource() == null)
    {
      return null;
    }
    return DeployUtil.getProfile(_sourceURL);
  }

  private static DataContainer _findContainer(URL url)
  {
    if (url == null)
    {
      return null;
    }
    try
    {
      Node node = NodeFactory.find(url);
      return (node instanceof DataContainer) ? (DataContainer)node : null;
    }
    catch (Exception e)
    {
      return null;
    }
  }

  private URL _sourceURL;
  private URL _sourceOwnerURL;
}
