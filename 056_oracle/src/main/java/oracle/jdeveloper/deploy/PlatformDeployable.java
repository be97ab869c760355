package oracle.jdeveloper.deploy;

import oracle.jdeveloper.deploy.meta.Platform;

/**
 * Implemented by profiles that are deployed to a target platform: the
 * platform they were set up for, or null when none is set.
 */
public interface PlatformDeployable
{
  public Platform getPlatform();
}
