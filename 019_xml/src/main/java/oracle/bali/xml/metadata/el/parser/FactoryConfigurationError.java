package oracle.bali.xml.metadata.el.parser;

/**
 * Thrown when the expression parser factory named in the configuration cannot be found or
 * created.
 */
public class FactoryConfigurationError extends Error
{
  public FactoryConfigurationError(Exception cause, String message)
  {
    super(message, cause);
  }
}
