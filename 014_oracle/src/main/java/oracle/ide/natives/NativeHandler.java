package oracle.ide.natives;

import oracle.ide.natives.registry.Registry;
import oracle.ide.natives.registry.RegistryNotAvailableException;
import oracle.javatools.util.PlatformUtils;

/**
 * Gives access to facilities of the operating system that plain Java
 * lacks; here the Windows registry (see Registry), which exists on
 * Windows only.
 */
public class NativeHandler
{
  private static Registry _registry;
  private static boolean _loaded;

  public NativeHandler()
  {
  }

  /**
   * Sets up the native facilities this system offers.
   */
  public void initialize()
  {
    synchronized (NativeHandler.class)
    {
      _loaded = PlatformUtils.isWindows();
    }
  }

  /**
   * True once initialize found native facilities on this system.
   */
  public static synchronized boolean isLoaded()
  {
    return _loaded;
  }

  public static synchronized Registry getRegistry() throws RegistryNotAvailableException
  {
    if (_registry == null)
      _registry = new Registry();
    return _registry;
  }
}
