package oracle.ide.model;

/**
 * Thrown by a Recognizer that refuses a URL.
 */
public class RecognizerException extends Exception
{
  public RecognizerException()
  {
    super();
  }

  public RecognizerException(String message)
  {
    super(message);
  }
}
