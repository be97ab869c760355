/*
 * Holds the JarUtil that ArchiveDeployer takes from the previewer to write the JAR.
 */
package oracle.jdevimpl.deploy.jar;

import oracle.jdevimpl.deploy.JarUtil;

public final class ArchivePreviewPacket
{
  public final JarUtil jarUtil;

  public ArchivePreviewPacket(JarUtil jarUtil)
  {
    this.jarUtil = jarUtil;
  }
}
