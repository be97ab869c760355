package oracle.jdeveloper.deploy.common;

/**
 * A deployable that depends on other profiles, which are deployed before it.
 */
public interface Interdependency
{
  /**
   * Gets the profiles this one depends on, or null for none.
   */
  public ProfileDep[] getProfileDeps();
}
