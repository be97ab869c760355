package oracle.jdevimpl.navigator;

import oracle.ide.Addin;
import oracle.ide.navigator.NavigatorManager;

public final class ApplicationNavigatorAddin implements Addin
{
  /**
   * The manager is registered globally before the shared navigator setup runs, with all three
   * options passed as true.
   */
  public void initialize()
  {
    ApplicationNavigatorManager nav = new ApplicationNavigatorManager();
    NavigatorManager.setApplicationNavigatorManager(nav);
    SystemNavigatorAddin.initNavigator(nav, true, true, true);
  }
}
