/*
 * Creates the application navigator manager when the addin starts, registers it with
 * NavigatorManager and runs the shared navigator setup on it; it also registers the New
 * Application action.
 */
package oracle.jdevimpl.navigator;

import oracle.ide.Addin;
import oracle.ide.controller.IdeAction;
import oracle.ide.navigator.NavigatorManager;
import oracle.jdeveloper.cmd.NewApplicationCommand;
import oracle.jdeveloper.resource.ExtensionManifest;

public final class ApplicationNavigatorAddin implements Addin
{
  public void initialize()
  {
    ApplicationNavigatorManager nav = new ApplicationNavigatorManager();
    // Registered before initNavigator runs, so lookups made during that setup already find this
    // instance.
    NavigatorManager.setApplicationNavigatorManager(nav);
    SystemNavigatorAddin.initNavigator(nav, true, true, true);
    // The navigator's New Application link finds this action by the command's class name.
    IdeAction.get(NewApplicationCommand.CMD_ID, NewApplicationCommand.class.getName(),
                  ExtensionManifest.get(ExtensionManifest.NEW_APPLICATION));
  }
}
