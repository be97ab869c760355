package oracle.ide.exception;

/**
 * A second instance of a class meant to have one was about to be made.
 */
public class SingletonClassException extends Exception
{
  public SingletonClassException(String className)
  {
    super(className);
  }
}
