package oracle.jdeveloper.deploy.jar;

import java.io.PrintWriter;
import java.net.URL;

import oracle.ide.net.URLFileSystem;
import oracle.jdeveloper.deploy.DefaultArchive;
import oracle.jdeveloper.deploy.DeployException;
import oracle.jdeveloper.deploy.DeployShell;
import oracle.jdevimpl.deploy.common.ProfileDeployer;
import oracle.jdevimpl.deploy.JarUtil;
import oracle.jdevimpl.deploy.res.JarArb;

/**
 * Archive deployment class.
 * <p>
 *
 * @see oracle.jdevimpl.deploy.common.ProfileDeployer
 * @see oracle.jdeveloper.deploy.jar.ArchiveProfile
 * @see oracle.jdeveloper.deploy.jar.JarDeployerFactory
 */
public class ArchiveDeployer extends ProfileDeployer
{
  /**
   * Captured once at construction. deployImpl reads the profile from here, not from
   * DeployShell.getProfile().
   */
  protected final ArchiveProfile _profile;
  private JarUtil _jarUtil = null;

  /**
   * Creates a new ArchiveDeployer instance.
   *
   * @param deploySequence
   * @param shell
   */
  public ArchiveDeployer(int deploySequence, DeployShell shell)
  {
    super(deploySequence, shell);
    // The shell's profile must be an ArchiveProfile; any other type fails this cast when the
    // deployer is constructed.
    _profile = (ArchiveProfile)shell.getProfile();
  }

  /**
   * Runs an ArchivePreviewer and keeps the JarUtil it produced for use
   * by deployImpl().
   * <p>
   *
   * @param deploySequence
   * @param dsh
   *
   * @throws DeployException
   */
  @Override
  public void prepareImpl(int deploySequence, DeployShell dsh)
    throws DeployException
  {
    // The previewer does all file-group processing. Its JarUtil is then reused, so deployImpl only
    // has to write the file.
    ArchivePreviewer previewer = new ArchivePreviewer(deploySequence, dsh);
    previewer.deploy(deploySequence, dsh);
    // Save the JarUtil in this deployer to be used when the actual deploy
    // happens.  This means the filegroups need not be processed for each
    // project when actually writing the JAR files since the work of adding
    // file groups is already done.
    _jarUtil = previewer.getPreviewPacket().jarUtil;
  }

  /**
   * deployImpl - DO NOT USE DeployShell.getProfile() use _profile instead.
   *
   * @throws DeployException
   */
  @Override
  @SuppressWarnings("deprecation")
 public void deployImpl(int deploySequence,  DeployShell dsh)
    throws DeployException
  {
    try
    {
      PrintWriter log = dsh.getLog();
      URL     targetURL = getTargetURL(dsh);
      String  jarPath    = URLFileSystem.getPlatformPathName(targetURL);
      // _jarUtil is null unless prepareImpl or setJarUtil ran first. true means the file was
      // written and false means it was up to date, which selects the log message.
      if (_jarUtil.writeJarFile(targetURL, log))
      {
        logFileWritten(log, jarPath);
      }
      else
      {
        logFileUpToDate(log, jarPath);
      }

      // Missing entries are currently not reported.
      if (_jarUtil.getMissingEntryNames().size() > 0)
      {
      }
    }
    catch (DeployException de)
    {
      // Rethrown unchanged so the generic catch below does not wrap it a second time.
      throw de;
    }
    catch (Exception e)
    {
      throw new DeployException(e);
    }
  }

  protected URL getTargetURL(DeployShell dsh)
    throws DeployException
  {
    // A profile without a target URL cannot deploy. The same message is both logged and thrown.
    URL targetURL = _profile.getJarURL();
    if (targetURL == null)
    {
      dsh.getLog().println(JarArb.getString(JarArb.DEPLOYER_ERROR_NO_OUTPUT_JAR_SPECIFIED));
      throw new DeployException(JarArb.getString(JarArb.DEPLOYER_ERROR_NO_OUTPUT_JAR_SPECIFIED));
    }
    return targetURL;
  }

  /**
   * Gets the JarUtil instance which be used to write the JAR file.
   * This value is only available after prepareImpl() has successfully
   * completed.
   *
   * @return The JarUtil instance, or null if a JarUtil
   *         has not been created.
   */
  @Deprecated
  public JarUtil getJarUtil()
  {
    return _jarUtil;
  }

  public DefaultArchive getArchive()
  {
    // Same object as getJarUtil(), returned through its DefaultArchive type.
    return _jarUtil;
  }

  /**
   * Sets the jarUtil that will be consumed during deployment.
   */

  protected void setJarUtil(JarUtil jarUtil)
  {
    _jarUtil = jarUtil;
  }

  protected void logFileWritten(PrintWriter log, String jarPath)
  {
    log.println(JarArb.format(JarArb.MSG_WROTE_JAR_FILE, jarPath));
  }

  protected void logFileUpToDate(PrintWriter log, String jarPath)
  {
    log.println(JarArb.format(JarArb.JAR_FILE_ALREADY_UP_TO_DATE, jarPath));
  }
}
