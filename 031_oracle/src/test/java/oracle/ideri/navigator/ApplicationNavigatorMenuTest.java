/*
 * Installs test navigator managers for the workspace and applications navigators and adds a
 * context menu listener to the workspace manager only. It then prepares the applications
 * navigator's context menu for the root container and checks that this listener saw the root
 * element. The previous managers are saved first and put back in finally, so the global managers
 * are restored even when the assertion fails.
 */
package oracle.ideri.navigator;

import oracle.ide.Context;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.ContextMenuListener;
import oracle.ide.model.DefaultContainer;
import oracle.ide.model.Element;
import oracle.ide.navigator.NavigatorManager;
import oracle.ide.navigator.NavigatorWindow;

import org.junit.Test;

import static org.junit.Assert.assertSame;

/**
 * A right-click in the Applications navigator asks the listeners added to the workspace
 * navigator's menu for their items for the node.
 */
public class ApplicationNavigatorMenuTest
{
  @Test
  public void applicationsNavigatorMenuHasTheWorkspaceNavigatorsItems()
  {
    NavigatorManager oldWorkspace = NavigatorManager.getWorkspaceNavigatorManager();
    NavigatorManager oldApplication = NavigatorManager.getApplicationNavigatorManager();
    // The listener writes the context element here; the one-element array lets the anonymous class
    // set it.
    final Element[] shown = new Element[1];
    final DefaultContainer root =
      new DefaultContainer(oracle.ide.net.URLFactory.newURL("mem:/applications-root"));
    DefaultNavigatorManager applications = new DefaultNavigatorManager()
    {
      // Window creation is overridden so the navigator shows root; the arguments false and 1 are
      // passed as they stand.
      protected NavigatorWindow createNavigatorWindow()
      {
        return createNavigatorWindow(root, false, 1);
      }
    };
    try
    {
      // at the IDE's start: the System Navigator is the workspace navigator
      NavigatorManager.setWorkspaceNavigatorManager(new DefaultNavigatorManager()
      {
      });
      // Both managers are registered before the listener is added and before the window is
      // created, so the applications window is built while the test managers are in place.
      NavigatorManager.setApplicationNavigatorManager(applications);
      // as the compiler's items add themselves (JCompilerMenuItems)
      NavigatorManager.getWorkspaceNavigatorManager().addContextMenuListener(new ContextMenuListener()
      {
        public void menuWillShow(ContextMenu popup)
        {
          shown[0] = popup.getContext().getElement();
        }

        public void menuWillHide(ContextMenu popup)
        {
        }

        public boolean handleDefaultAction(Context context)
        {
          return false;
        }
      }, null);
      // getNavigatorWindow creates the window through the override above; its context menu is the
      // one a right-click in this navigator shows.
      ContextMenu menu = ((DefaultNavigatorWindow) applications.getNavigatorWindow()).getContextMenu();
      // prepareShow with a context of root must reach the listener's menuWillShow, which sets
      // shown[0] to root.
      menu.prepareShow(new Context(root));
      assertSame(root, shown[0]);
    }
    finally
    {
      NavigatorManager.setWorkspaceNavigatorManager(oldWorkspace);
      NavigatorManager.setApplicationNavigatorManager(oldApplication);
    }
  }
}
