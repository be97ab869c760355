package oracle.jdeveloper.style;

import oracle.ide.Context;

/**
 * Gives access to the coding style options in force. The coding style addin
 * registers the implementation with {@link #setCodingStyleManager}; until then
 * {@link #getCodingStyleManager} returns null.
 */
public abstract class CodingStyleManager
{
  private static CodingStyleManager _manager;

  /**
   * @return the registered manager, or null if none is registered yet.
   */
  public static CodingStyleManager getCodingStyleManager()
  {
    return _manager;
  }

  /**
   * Registers the manager that serves the coding style options.
   */
  public static void setCodingStyleManager( CodingStyleManager manager )
  {
    _manager = manager;
  }

  /**
   * @return the options of the active coding style.
   */
  public abstract CodingStyleOptions getCodingStyleOptions();

  /**
   * @return the options of the coding style that applies in the given
   *         context.
   */
  public abstract CodingStyleOptions getCodingStyleOptions( Context context );
}
