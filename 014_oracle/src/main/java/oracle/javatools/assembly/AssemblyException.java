package oracle.javatools.assembly;

/**
 * Stored data could not be assembled into objects: it is of another kind
 * or version than expected.
 */
public class AssemblyException extends Exception
{
  public AssemblyException(String message)
  {
    super(message);
  }

  /**
   * @param factory the factory that found the data wrong
   */
  public AssemblyException(String message, AssemblyFactory factory)
  {
    super(message + " (" + factory.getClass().getName() + ")");
  }
}
