/*
 * Static helpers for deployment: a gallery list shared through JNDI, the output path for a
 * deployed file, the combined profile dependencies of a project and a profile, and the
 * force-JAR-rewrite option. The class holds no state of its own, and its private constructor
 * prevents instances.
 */
package oracle.jdevimpl.deploy;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.naming.InitialContext;

import oracle.ide.model.Project;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.javatools.jndi.Names;
import oracle.jdeveloper.deploy.util.ProfileDepIterator;
import oracle.jdeveloper.deploy.common.Interdependency;
import oracle.jdeveloper.deploy.common.ProfileDep;
import oracle.jdeveloper.deploy.dt.Deployment;
import oracle.jdeveloper.deploy.dt.DeploymentOptions;

/**
 * Utility class to support the deployment framework.
 */
public final class DeployUtil {
  private static final String GALLERY_FOLDER_JNDI_NAME = "deploy/gallery-folder";

  private DeployUtil() {
  }

  // Returns the shared gallery list bound in JNDI, creating it on first use.
  public static List getGalleryList() {
    InitialContext ic = Names.newInitialContext();
    List children = (List)Names.lookup(ic, GALLERY_FOLDER_JNDI_NAME);
    // When nothing is bound yet, a new list is bound under the name. Later lookups return that
    // same bound list, so whatever one caller adds, the next caller sees.
    if (children == null) {
      children = new ArrayList(10);
      Names.bind(ic, GALLERY_FOLDER_JNDI_NAME, children);
    }

    return children;
  }

  /**
   * When the project has a deploy output directory, the selected file's name is placed in it. For
   * example, selected .../src/app.jar with output dir .../deploy/ gives .../deploy/app.jar.
   * Otherwise the selected URL is returned unchanged.
   */
  public static URL getDeployPathURL(URL projectURL, URL selectedURL) {
    URL deployDirURL = Deployment.getDeployOutputDir(projectURL);
    if (deployDirURL != null) {
      String fileName = URLFileSystem.getFileName(selectedURL);
      return URLFactory.newURL(deployDirURL, fileName);
    }
    return selectedURL;
  }
  
  /**
   * Return list of ProfileDeps from project and interdependency.
   */
  public static ProfileDep[] getProfileDeps(Project project, Interdependency profile) {
    // The project's dependencies come first in iterator order, followed by the profile's own. With
    // a null profile, or a profile that has no dependencies, only the project's are returned.
    ArrayList deps = new ArrayList();
    ProfileDepIterator depIter = new ProfileDepIterator(project);
    while (depIter.hasNext()) {
      deps.add(depIter.next());
    }
    if (profile != null) {
      ProfileDep[] profileDeps = profile.getProfileDeps();
      if (profileDeps != null) {
        deps.addAll(Arrays.asList(profileDeps));        
      }
    }
    return (ProfileDep[])deps.toArray(new ProfileDep[deps.size()]);
  }
  
  public static boolean isForceJarRewrite() {
    DeploymentOptions opts = Deployment.getDeploymentOptions();
    // Reports false when no deployment options are available.
    return opts != null? opts.isForceJarRewrite() : false;
  }
  
}
