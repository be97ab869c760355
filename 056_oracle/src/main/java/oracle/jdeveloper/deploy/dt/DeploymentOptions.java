package oracle.jdeveloper.deploy.dt;

import java.io.File;
import java.net.URL;

import oracle.javatools.util.Copyable;

/**
 * The IDE-wide deployment settings, kept in the IDE settings under "deployment-options": whether
 * to compile before deploying, how archives are written, where deployment output of projects
 * and applications goes, and the heap size of deployment processes. A bean, so the settings
 * store can save and load it.
 */
public class DeploymentOptions implements Copyable
{
  private boolean _compileBeforeDeploy = true;
  private boolean _autoUpdateWebXmlEjbRefs;
  private boolean _forceJarRewrite;
  private boolean _includeDataSources;
  private Integer _defaultDeployHeapSize;
  private URL _deployOutputURL;
  private String _deployOutputFolder;
  private URL _applicationAbsoluteOutputURL;
  private String _applicationRelativeOutputFolder;
  private File _oc4jHome;

  public DeploymentOptions()
  {
  }

  public boolean isCompileBeforeDeploy()
  {
    return _compileBeforeDeploy;
  }

  public void setCompileBeforeDeploy(boolean compileBeforeDeploy)
  {
    _compileBeforeDeploy = compileBeforeDeploy;
  }

  public boolean isAutoUpdateWebXmlEjbRefs()
  {
    return _autoUpdateWebXmlEjbRefs;
  }

  public void setAutoUpdateWebXmlEjbRefs(boolean autoUpdateWebXmlEjbRefs)
  {
    _autoUpdateWebXmlEjbRefs = autoUpdateWebXmlEjbRefs;
  }

  /**
   * Whether archives are written again even when none of their contents changed.
   */
  public boolean isForceJarRewrite()
  {
    return _forceJarRewrite;
  }

  public void setForceJarRewrite(boolean forceJarRewrite)
  {
    _forceJarRewrite = forceJarRewrite;
  }

  public boolean isIncludeDataSources()
  {
    return _includeDataSources;
  }

  public void setIncludeDataSources(boolean includeDataSources)
  {
    _includeDataSources = includeDataSources;
  }

  /**
   * The maximum heap size, in megabytes, of deployment processes, or null for the default.
   */
  public Integer getDefaultDeployHeapSize()
  {
    return _defaultDeployHeapSize;
  }

  public void setDefaultDeployHeapSize(Integer defaultDeployHeapSize)
  {
    _defaultDeployHeapSize = defaultDeployHeapSize;
  }

  /**
   * The directory all projects deploy to, or null to use the relative folder.
   */
  public URL getDeployOutputURL()
  {
    return _deployOutputURL;
  }

  public void setDeployOutputURL(URL deployOutputURL)
  {
    _deployOutputURL = deployOutputURL;
  }

  /**
   * The folder, relative to each project's directory, projects deploy to, or null for "deploy".
   */
  public String getDeployOutputFolder()
  {
    return _deployOutputFolder;
  }

  public void setDeployOutputFolder(String deployOutputFolder)
  {
    _deployOutputFolder = deployOutputFolder;
  }

  /**
   * The directory all applications deploy to, or null to use the relative folder.
   */
  public URL getApplicationAbsoluteOutputURL()
  {
    return _applicationAbsoluteOutputURL;
  }

  public void setApplicationAbsoluteOutputURL(URL applicationAbsoluteOutputURL)
  {
    _applicationAbsoluteOutputURL = applicationAbsoluteOutputURL;
  }

  /**
   * The folder, relative to each application's directory, applications deploy to, or null for
   * "deploy".
   */
  public String getApplicationRelativeOutputFolder()
  {
    return _applicationRelativeOutputFolder;
  }

  public void setApplicationRelativeOutputFolder(String applicationRelativeOutputFolder)
  {
    _applicationRelativeOutputFolder = applicationRelativeOutputFolder;
  }

  /**
   * The home of the standalone OC4J server deployed to, or null.
   */
  public File getOc4jHome()
  {
    return _oc4jHome;
  }

  public void setOc4jHome(File oc4jHome)
  {
    _oc4jHome = oc4jHome;
  }

  public Object copyTo(Object target)
  {
    DeploymentOptions copy = (target != null) ? (DeploymentOptions)target : new DeploymentOptions();
    copy._compileBeforeDeploy = _compileBeforeDeploy;
    copy._autoUpdateWebXmlEjbRefs = _autoUpdateWebXmlEjbRefs;
    copy._forceJarRewrite = _forceJarRewrite;
    copy._includeDataSources = _includeDataSources;
    copy._defaultDeployHeapSize = _defaultDeployHeapSize;
    copy._deployOutputURL = _deployOutputURL;
    copy._deployOutputFolder = _deployOutputFolder;
    copy._applicationAbsoluteOutputURL = _applicationAbsoluteOutputURL;
    copy._applicationRelativeOutputFolder = _applicationRelativeOutputFolder;
    copy._oc4jHome = _oc4jHome;
    return copy;
  }
}
