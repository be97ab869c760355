package oracle.jdeveloper.deploy;

/**
 * The deployment sequences every deployer factory knows. Each sequence gets its id from the
 * deployment manager by name, the way other deployers register their own sequences.
 */
public interface DeploymentConstants
{
  /** The sequence a plain "deploy" runs; factories redirect it to their concrete steps. */
  public static final int DEFAULT_SEQUENCE =
    DeploymentManager.getDeploymentSequenceId("Deployment.DEFAULT_SEQUENCE"); // NOI18N

  /** The sequence under which any other deployment is wrapped and its events fired. */
  public static final int DEPLOYMENT_SEQUENCE =
    DeploymentManager.getDeploymentSequenceId("Deployment.DEPLOYMENT_SEQUENCE"); // NOI18N

  /** The sequence that only packages a module. */
  public static final int PACKAGING_SEQUENCE =
    DeploymentManager.getDeploymentSequenceId("Deployment.PACKAGING_SEQUENCE"); // NOI18N

  /** The step that writes an archive. */
  public static final int ARCHIVE_DEPLOYER =
    DeploymentManager.getDeploymentSequenceId("Deployment.ARCHIVE_DEPLOYER"); // NOI18N

  /** The step that packages a module and the modules it depends on. */
  public static final int MODULE_PACKAGER =
    DeploymentManager.getDeploymentSequenceId("Deployment.MODULE_PACKAGER"); // NOI18N
}
