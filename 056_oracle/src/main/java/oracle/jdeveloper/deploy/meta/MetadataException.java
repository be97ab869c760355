package oracle.jdeveloper.deploy.meta;

/**
 * Thrown when the deployment metadata (registered factories, listeners, platforms) is
 * inconsistent, e.g. a factory registered twice for the same profile class.
 */
public class MetadataException extends Exception
{
  public MetadataException(String message)
  {
    super(message);
  }
}
