/*
 * A checked exception for failed registry operations, with a message and optionally a cause.
 */
package oracle.ide.natives.registry;

/**
 * A Windows registry operation failed.
 */
public class RegistryException extends Exception
{
  public RegistryException(String message)
  {
    super(message);
  }

  public RegistryException(String message, Throwable cause)
  {
    super(message, cause);
  }
}
