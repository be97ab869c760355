package oracle.jdeveloper.deploy.common;

/**
 * Implemented by profiles that deploy through a connection: the name of the
 * connection used when the deployment names none.
 */
public interface ConnectionDefault
{
  public String getDefaultConnection();
}
