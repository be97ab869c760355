package oracle.bali.xml.validator;

/**
 * Thrown when a value is not valid where it stands in a document.
 */
public class ValidationException extends Exception
{
  public ValidationException(String message)
  {
    super(message);
  }

  public ValidationException(String message, Throwable cause)
  {
    super(message, cause);
  }
}
