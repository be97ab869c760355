package oracle.jdevimpl.deploy.fwk;

import oracle.jdeveloper.deploy.ModuleDeploymentListener;
import oracle.jdeveloper.deploy.jar.ArchiveProfile;
import oracle.jdeveloper.deploy.meta.PlatformType;

/**
 * Connects module deployment listeners of one profile class to the deployment framework. A
 * profile kind registers its adapter class with the deployment manager; the manager makes one
 * adapter per listener added, through the no-argument constructor.
 */
public abstract class ModuleDeploymentListenerAdapter
{
    /**
     * Starts passing the deployments of the profile class on the platform type to the listener.
     */
    public abstract void register(Class<? extends ArchiveProfile> profileClass,
                                  PlatformType type,
                                  ModuleDeploymentListener<? extends ArchiveProfile> listener,
                                  double priority);

    /**
     * Stops what {@link #register} started.
     */
    public abstract void unregister(ModuleDeploymentListener<? extends ArchiveProfile> listener);
}
