/*
 * Runs an archive profile's packaging steps into a JarUtil and keeps the result for preview.
 * deploy builds the JarUtil, logs the start of dependency analysis, processes the profile's file
 * groups into it, and gives subclasses a turn through processProfileSubtype. It then wraps the
 * JarUtil in a new ArchivePreviewPacket. getPreviewPacket runs deploy each time and returns that
 * packet.
 */
package oracle.jdevimpl.deploy.jar;

import java.io.PrintWriter;

import oracle.ide.model.Project;
import oracle.jdeveloper.deploy.DeployException;
import oracle.jdeveloper.deploy.jar.ArchiveProfile;
import oracle.jdeveloper.deploy.res.DeployArb;
import oracle.jdevimpl.deploy.DeployShell;
import oracle.jdevimpl.deploy.JarUtil;
import oracle.jdevimpl.deploy.ProfileDeployer;

public class ArchivePreviewer extends ProfileDeployer
{
  //========================== Fields =========================================

  protected final ArchiveProfile _profile;

  /**
   * Null until a deploy completes. Each successful run replaces it, and a failing run leaves the
   * earlier value in place.
   */
  protected transient ArchivePreviewPacket _previewPacket;

  //========================== Construction ===================================

  public ArchivePreviewer(final Project project, final ArchiveProfile profile)
  {
    super(project);
    this._profile = profile;
  }

  //======================== Deployment =======================================

  public void deploy(final DeployShell dsh) throws DeployException
  {
    try
    {
      JarUtil ju = this.createJarUtil(dsh, this._profile);

      PrintWriter out = dsh.getLog();
      out.println(DeployArb.getString(DeployArb.MSG_RUNNING_DEPENDENCY_ANALYSIS));
      this.processFileGroups(dsh, this._profile.getFileGroups(), ju);

      this.processProfileSubtype(ju);

      this._previewPacket = new ArchivePreviewPacket(ju);
    }
    catch (Exception e)
    {
      // A DeployException is rethrown unchanged so it is not wrapped twice. Any other exception
      // becomes the cause of a new DeployException.
      if (e instanceof DeployException)
      {
        throw (DeployException)e;
      }
      throw new DeployException(e);
    }
  }

  /**
   * Called after the file groups are processed and before the packet is built, so an override sees
   * the filled JarUtil and can change it.
   */
  protected void processProfileSubtype(final JarUtil ju)
  {
    // default implementation is a no-op
  }

  //========================== Public Methods =================================

  public ArchivePreviewPacket getPreviewPacket(final DeployShell dsh) throws DeployException
  {
    this.deploy(dsh);
    return this._previewPacket;
  }
}
