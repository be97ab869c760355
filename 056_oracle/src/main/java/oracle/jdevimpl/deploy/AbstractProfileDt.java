package oracle.jdevimpl.deploy;

import java.io.PrintWriter;
import java.net.URL;

import oracle.ide.Context;
import oracle.ide.model.DataContainer;
import oracle.ide.model.Node;
import oracle.ide.net.URLFileSystem;
import oracle.ide.util.Assert;
import oracle.ide.util.ModelUtil;
import oracle.jdeveloper.deploy.DefaultDeployShellFactory;
import oracle.jdeveloper.deploy.DeploymentConstants;
import oracle.jdeveloper.deploy.PlatformDeployable;
import oracle.jdeveloper.deploy.common.ConnectionDefault;
import oracle.jdeveloper.deploy.dt.DeployProfileDt;
import oracle.jdeveloper.deploy.dt.Deployment;
import oracle.jdeveloper.deploy.dt.DeploymentOptions;
import oracle.jdeveloper.deploy.dt.Profile;
import oracle.jdeveloper.deploy.meta.Platform;
import oracle.jdeveloper.deploy.meta.PlatformRegistry;
import oracle.jdevimpl.deploy.res.LogArb;

/**
 * Abstract helper class, used to factor out common behavior of deployment
 * profiles.
 */
abstract class AbstractProfileDt extends DeployProfileDt
{
  /**
   * Return the path where artifacts should be written.
   * <p>
   * Algorithm to calculate the base path:<br>
   * <ol>
   * <li>If a container URL was available at profile creation time, return the
   * full path to the profile container.
   * <li>If a container URL was available in a default context, return the
   * full path to the profile container.
   * <li>If no container URL or default context, return the full path to the
   * provided URL minus its extension.
   * </ol>
   */
  protected String getBasePath(URL saveURL)
  {
    // Container URL sources are tried in order: the creation context, then a fresh IDE context,
    // then saveURL itself. getContainerURL returns null for a null context, so a missing creation
    // context falls through to the next source.
    URL containerURL = getContainerURL(getCreationContext());
    if (containerURL == null)
    {
      containerURL = getContainerURL(Context.newIdeContext());
      if (containerURL == null)
      {
        containerURL = saveURL;
      }
    }
    return URLFileSystem.getPathNoExt(oracle.jdeveloper.deploy.DeployUtil.getDeployPathURL(containerURL,
                                                                   saveURL));
  }

  protected static oracle.jdeveloper.deploy.DeployShell getDeployShellImpl(Profile profile, 
                                                 Context   context,
                                                 PrintWriter log)
  {
    Assert.check(profile != null, "Profile cannot be null");

    // In case there is no platform set on the context then try and get one:
    if (profile instanceof PlatformDeployable)
    {
      // A platform already on the context always wins. If there is none, the profile's own
      // platform is used, and only when both are missing is the registry default installed and a
      // message logged.
      boolean platformIsSet = oracle.jdeveloper.deploy.DeployUtil.getPlatform(context) != null;
      if (!platformIsSet)
      {
        Platform platform = ((PlatformDeployable)profile).getPlatform();
        if (platform != null)
        {
          oracle.jdeveloper.deploy.DeployUtil.setPlatform(context, platform);
          platformIsSet = true;
        }
      }
      if (!platformIsSet)
      {
        // log is dereferenced here, so it must be non-null whenever a platform-deployable profile
        // reaches this fallback.
        oracle.jdeveloper.deploy.DeployUtil.setPlatform(context,
                 PlatformRegistry.getDefaultPlatform());
        log.println(LogArb.getString(LogArb.WARNING_UNABLE_TO_INFER_PLATFORM_ID));
      }
    }
    final DefaultDeployShellFactory dsf = new DefaultDeployShellFactory();
    oracle.jdeveloper.deploy.DeployShell dsh = dsf.create(
                      DeploymentConstants.DEFAULT_SEQUENCE, context, null);
    dsh.setProfile(profile);
    // This path never takes a connection, so isConnectionDefault is always false here.
    return initDeployShell(dsh, false);
  }

  static oracle.jdeveloper.deploy.DeployShell getDeployShell(Profile       profile,
                                                 Context       context,
                                                 PrintWriter   log)
  {
    oracle.jdeveloper.deploy.DeployShell dsh = getDeployShellImpl(profile, context, log);
    DeploymentOptions opts = Deployment.getDeploymentOptions();
    if (opts.isCompileBeforeDeploy())
    {
      // The key is only added when compile-before-deploy is on. It is never stored as FALSE, so
      // readers must treat an absent key as false.
      dsh.put("isCompileBeforeDeploy", Boolean.TRUE);
    }
    return dsh;
  }
  
  private static oracle.jdeveloper.deploy.DeployShell initDeployShell(oracle.jdeveloper.deploy.DeployShell dsh,
                                             boolean     isConnectionDefault)
  {
    dsh.put("isConnectionDefault", isConnectionDefault ? Boolean.TRUE :
                                                         Boolean.FALSE);
    return dsh;
  }

  /**
   * @param profile
   * @param context
   * @return the deploy shell which was created
   */
  static oracle.jdeveloper.deploy.DeployShell getDeployShell(Profile profile, Context context)
  {
    final oracle.jdeveloper.deploy.DeployShell dsh = getDeployShell(profile, context,
                                           Deployment.getLogPrintWriter());
    return dsh;
  }

  /**
   * creates a deploy shell object to be used during a deployment initiated
   * from the UI
   * @param profileNode the root node for the profile
   * @param context the current context
   * @return the initialized DeployShell object
   */
  static DeployShell getDeployShell(Node profileNode, Context context)
  {
    final DeployShell dsh = getDeployShell(profileNode, 
                                           Deployment.getLogPrintWriter());
    // The Node-based path builds the shell without a context, so the context is attached
    // afterwards.
    dsh.setContext(context);
    return dsh;
  }

  /**
   * The unqualified DeployShell in this method is the type in this package, not
   * oracle.jdeveloper.deploy.DeployShell. The two initDeployShell methods are overloads on these
   * two types.
   */
  static DeployShell getDeployShell(Node profileNode,
                                                 PrintWriter log)
  {
    DeployShell dsh = getDeployShellImpl(profileNode, log);
    DeploymentOptions opts = Deployment.getDeploymentOptions();
    if (opts.isCompileBeforeDeploy())
    {
      dsh.put("isCompileBeforeDeploy", Boolean.TRUE);
    }
    return dsh;
  }

  /**
   * Creates a DeployShell object to be used during a deployment initiated
   * from the UI.
   * @param profileNode the profile node to get a deployshell for
   */
  protected static DeployShell getDeployShellImpl(Node       profileNode,
                                                  PrintWriter log)
  {
    // A null node, a non-ConnectionDefault profile, or an empty default connection all lead to the
    // shell named "default".
    boolean isConnectionDefault = false;
    if (profileNode != null)
    {
      Object profileObj = profileNode.getData();
      isConnectionDefault = profileObj instanceof ConnectionDefault;
      if (isConnectionDefault)
      {
        final oracle.jdeveloper.deploy.common.ConnectionDefault profile =    
          (oracle.jdeveloper.deploy.common.ConnectionDefault)profileObj;
        String defaultConn = profile.getDefaultConnection();
        if (ModelUtil.hasLength(defaultConn))
        {
          try 
          {
            return initDeployShell(DeployShell.newDeployShellForConnection(
                                       defaultConn, log), isConnectionDefault);
          }
          catch (Exception e) 
          {
            // Any failure to open the named connection is logged and falls back to the default
            // shell. isConnectionDefault stays true in that case. log must be non-null here.
            log.println(LogArb.getString(LogArb.WARNING_UNABLE_TO_INFER_PLATFORM_ID));
          }
        }
      }
    }
    return initDeployShell(new DeployShell("default", log), isConnectionDefault);
  }
  
  private static DeployShell initDeployShell(DeployShell dsh,
                                             boolean isConnectionDefault)
  {
    dsh.put("isConnectionDefault", isConnectionDefault ? Boolean.TRUE : 
                                                        Boolean.FALSE);
    return dsh;
  }

  private static URL getContainerURL(Context context)
  {
    if (context != null)
    {
      DataContainer container = oracle.jdeveloper.deploy.DeployUtil.getProfileDataContainer(context);
      if (container != null)
      {
        return container.getURL();
      }
    }
    return null;
  }
  
}
