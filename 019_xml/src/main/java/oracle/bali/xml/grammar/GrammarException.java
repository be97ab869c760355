package oracle.bali.xml.grammar;

/**
 * Thrown when a grammar or a value checked against it is not as required.
 */
public class GrammarException extends Exception
{
  public GrammarException(String message)
  {
    super(message);
  }

  public GrammarException(String message, Throwable cause)
  {
    super(message, cause);
  }
}
