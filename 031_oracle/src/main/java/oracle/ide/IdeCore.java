package oracle.ide;

/**
 * The IDE core: it holds the start arguments and the product ID, supplies the addin manager
 * and creates the addins, and makes the main window. {@link Ide#startup(IdeCore)} drives it.
 * Creating a core makes it the IDE's current core, so tools that run without starting the IDE
 * can still read its arguments.
 */
public abstract class IdeCore
{
  private final IdeArgs _ideArgs;

  protected IdeCore(IdeArgs args)
  {
    _ideArgs = args != null ? args : new IdeArgs();
    Ide.setIdeCore(this);
  }

  public IdeArgs getIdeArgs()
  {
    return _ideArgs;
  }

  /**
   * Returns the ID of the product; its settings live under this ID.
   */
  public String getProductID()
  {
    return "oracle.ide";
  }

  /**
   * Returns the addin manager, which this call may make and install.
   */
  protected AddinManager getAddinManager()
  {
    return AddinManager.getAddinManager();
  }

  /**
   * Creates and initializes the product's and user's addins.
   */
  protected void initProductAndUserAddins()
  {
    AddinManager manager = AddinManager.getAddinManager();
    if (manager != null)
    {
      manager.initProductAndUserAddins();
    }
  }

  /**
   * Makes the IDE's main window, or returns null to run without one.
   */
  protected IdeMainWindow createMainWindow()
  {
    return null;
  }
}
