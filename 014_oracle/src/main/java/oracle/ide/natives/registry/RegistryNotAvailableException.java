package oracle.ide.natives.registry;

/**
 * There is no Windows registry on this system.
 */
public class RegistryNotAvailableException extends RegistryException
{
  public RegistryNotAvailableException(String message)
  {
    super(message);
  }
}
