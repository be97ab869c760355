package oracle.jdevimpl.deploy.jar;

import java.io.PrintWriter;
import java.net.URL;

import oracle.ide.model.Project;
import oracle.ide.net.URLFileSystem;
import oracle.jdeveloper.deploy.DeployException;
import oracle.jdeveloper.deploy.jar.ArchiveProfile;
import oracle.jdevimpl.deploy.DeployShell;
import oracle.jdevimpl.deploy.JarUtil;
import oracle.jdevimpl.deploy.ProfileDeployer;
import oracle.jdevimpl.deploy.res.JarArb;

/**
 * Deployer for the {@link ArchiveProfile Simple JAR deployment profile}.
 */
public class ArchiveDeployer
  extends ProfileDeployer
{
  /**
   * The profile being deployed.
   */
  protected final ArchiveProfile _profile;

  private final ArchivePreviewer _previewer;

  /**
   * Constructs an ArchiveDeployer on a project and profile.
   * @param project the project the profile belongs to.
   * @param profile the profile to deploy.
   */
  public ArchiveDeployer(
    Project        project,
    ArchiveProfile profile)
  {
    super(project);
    _profile   = profile;
    // One previewer per deployer, bound to the same project and profile as the deployer.
    _previewer = new ArchivePreviewer(project, _profile);
  }

  /**
   * Writes the JAR file for the profile and logs whether it was written
   * or was already up to date.
   */
  public void deploy(
    DeployShell dsh
  ) throws DeployException
  {
    // A DeployException is rethrown unchanged so it is not wrapped twice; any other exception is
    // wrapped, so callers only ever see DeployException.
    try
    {
      PrintWriter log       = dsh.getLog();
      URL         targetURL = getTargetURL(dsh);
      JarUtil     jarUtil   = getJarUtil  (dsh);
      String      jarPath   = URLFileSystem.getPlatformPathName(targetURL);

      // True means the JAR was written and false means it was already up to date. Either way,
      // exactly one log line names the platform path.
      if (jarUtil.writeJarFile(targetURL, log))
        logFileWritten  (log, jarPath);
      else
        logFileUpToDate (log, jarPath);

      if (jarUtil.getMissingEntryNames().size() > 0)
        ; // missing entries do not abort deployment
    }
    catch (DeployException de)
    {
      throw de;
    }
    catch (Exception e)
    {
      throw new DeployException(e);
    }
  }

 /**
  * Returns the archive URL to use for deployment.
  * This implementation returns the setting on the
  * {@link oracle.jdeveloper.deploy.jar.ArchiveProfile profile}.
  */
  protected URL getTargetURL(DeployShell dsh)
    throws DeployException
  {
    URL targetURL = _profile.getJarURL();

    // A profile with no JAR URL is an error. The message is logged first, because the
    // DeployException carries no message or cause of its own.
    if (targetURL == null)
    {
      dsh.getLog().println(JarArb.getString(JarArb.DEPLOYER_ERROR_NO_OUTPUT_JAR_SPECIFIED));
      throw new DeployException();
    }

    return targetURL;
  }

 /**
  * Returns the JarUtil to use.
  * This implementation uses the JarUtil from the previewer's preview packet.
  */
  protected JarUtil getJarUtil(DeployShell dsh)
    throws DeployException
  {
    // The JarUtil comes from the previewer's packet rather than being built here, so deploy writes
    // what the previewer set up for this shell.
    ArchivePreviewPacket previewPacket = _previewer.getPreviewPacket(dsh);
    return previewPacket.jarUtil;
  }

 /**
  * Logs that a file was written.
  *
  * @param log the PrintWriter to which output is being directed
  * @param jarPath the path to the file
  */
  protected void logFileWritten(
    PrintWriter log,
    String      jarPath)
  {
    log.println(JarArb.format(JarArb.MSG_WROTE_JAR_FILE, jarPath));
  }

 /**
  * Logs that a file was not written because it was up to date.
  *
  * @param log the PrintWriter to which output is being directed
  * @param jarPath the path to the file
  */
  protected void logFileUpToDate(
    PrintWriter log,
    String      jarPath)
  {
    log.println(JarArb.format(JarArb.JAR_FILE_ALREADY_UP_TO_DATE, jarPath));
  }
}
