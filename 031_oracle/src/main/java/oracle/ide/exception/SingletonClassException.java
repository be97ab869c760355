package oracle.ide.exception;

/**
 * Thrown by the constructor of a class that may have only one instance
 * when an instance exists already.
 */
public class SingletonClassException extends Exception
{
  /**
   * @param className the class that has its instance already
   */
  public SingletonClassException(String className)
  {
    super(className);
  }
}
