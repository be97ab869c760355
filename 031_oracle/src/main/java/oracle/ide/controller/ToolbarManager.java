package oracle.ide.controller;

import java.awt.Component;

import javax.swing.AbstractButton;
import javax.swing.Action;

import oracle.ide.controls.Toolbar;
import oracle.ide.view.View;

/**
 * Installs tool bars into views: every button of the tool bar whose action is an IdeAction
 * gets the view's local copy of the action, so it is updated and carried out in the view's
 * context.
 */
public final class ToolbarManager
{
  private static final ToolbarManager _instance = new ToolbarManager();

  private ToolbarManager()
  {
  }

  public static ToolbarManager getToolbarManager()
  {
    return _instance;
  }

  public void installToolbar(String toolbarId, Toolbar toolbar, View view)
  {
    toolbar.setName(toolbarId);
    Component[] items = toolbar.getComponents();
    for (int i = 0; i < items.length; i++)
    {
      if (items[i] instanceof AbstractButton)
      {
        AbstractButton button = (AbstractButton) items[i];
        Action action = button.getAction();
        if (view != null && action instanceof IdeAction && !((IdeAction) action).isLocalAction())
        {
          button.setAction(((IdeAction) action).newLocalAction(view));
        }
      }
    }
  }
}
