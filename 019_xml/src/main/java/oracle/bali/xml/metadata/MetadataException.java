package oracle.bali.xml.metadata;

/**
 * Thrown when metadata is malformed or a metadata function fails.
 */
public class MetadataException extends Exception
{
  public MetadataException(String message)
  {
    super(message);
  }

  public MetadataException(String message, Throwable cause)
  {
    super(message, cause);
  }
}
