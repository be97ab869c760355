package oracle.bali.xml.metadata.standalone;

/**
 * Thrown when a standalone metadata file is not laid out as required.
 */
public class StandaloneMetadataFileException extends Exception
{
  public StandaloneMetadataFileException(String message)
  {
    super(message);
  }
}
