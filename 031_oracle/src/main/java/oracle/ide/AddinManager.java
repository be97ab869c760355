package oracle.ide;

import javax.ide.extension.Extension;

/**
 * Creates and initializes the addins of the IDE and maps command names to command classes.
 * The IDE core installs the manager it uses with {@link #setAddinManager(AddinManager)}.
 */
public abstract class AddinManager
{
  private static AddinManager _addinManager;

  public static AddinManager getAddinManager()
  {
    return _addinManager;
  }

  public static void setAddinManager(AddinManager addinManager)
  {
    _addinManager = addinManager;
  }

  /**
   * Creates and initializes the product's and user's addins.
   */
  protected abstract void initProductAndUserAddins();

  /**
   * Creates and initializes the addins of the named load set.
   */
  public abstract void initAddinLoadset(String loadsetName);

  /**
   * Returns the created addin of the class, or null.
   */
  public abstract Addin getAddin(Class addinClass);

  /**
   * Returns the extension that declared the addin, or null.
   */
  public abstract Extension getExtensionForAddin(Addin addin);

  /**
   * Returns the ID of the extension that declared the addin of the class, or null.
   */
  public String getExtensionIDForAddin(Class addinClass)
  {
    Addin addin = getAddin(addinClass);
    Extension extension = addin != null ? getExtensionForAddin(addin) : null;
    return extension != null ? extension.getID() : null;
  }

  /**
   * Returns the command class registered for the command name, or the given default.
   */
  public abstract String getCommand(String cmdName, String clsName);

  /**
   * Returns the command class registered for the command ID, or the given default.
   */
  public abstract String getCommand(int cmdID, String clsName);
}
