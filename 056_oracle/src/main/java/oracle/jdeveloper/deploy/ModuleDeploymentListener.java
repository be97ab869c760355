package oracle.jdeveloper.deploy;

import oracle.jdeveloper.deploy.jar.ArchiveProfile;

/**
 * A listener on the deployment of modules of one kind of archive profile. What it is told
 * depends on the profile kind: the listener adapter registered for that profile class turns
 * the deployment's events into calls on it.
 *
 * @see oracle.jdevimpl.deploy.fwk.ModuleDeploymentListenerAdapter
 */
public interface ModuleDeploymentListener<T extends ArchiveProfile>
{
}
