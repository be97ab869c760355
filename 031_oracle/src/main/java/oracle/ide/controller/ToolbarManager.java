package oracle.ide.controller;

import java.awt.Component;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.Action;

import oracle.ide.controls.Toolbar;
import oracle.ide.view.View;

/**
 * Installs tool bars into views: an empty tool bar first gets the buttons of the actions declared
 * for its id (then a separator), and every button of the tool bar whose action is an IdeAction
 * gets the view's local copy of the action, so it is updated and carried out in the view's
 * context.
 */
public final class ToolbarManager
{
  private static final ToolbarManager _instance = new ToolbarManager();
  /** Tool bar id to the actions of its buttons, in order. */
  private final Map<String, List<IdeAction>> _items = new HashMap<String, List<IdeAction>>();

  private ToolbarManager()
  {
  }

  public static ToolbarManager getToolbarManager()
  {
    return _instance;
  }

  /**
   * Declares the action as the next button of the tool bars of that id.
   */
  public synchronized void addToolbarItem(String toolbarId, IdeAction action)
  {
    List<IdeAction> items = _items.get(toolbarId);
    if (items == null)
    {
      items = new ArrayList<IdeAction>();
      _items.put(toolbarId, items);
    }
    if (!items.contains(action))
      items.add(action);
  }

  public void installToolbar(String toolbarId, Toolbar toolbar, View view)
  {
    toolbar.setName(toolbarId);
    List<IdeAction> declared;
    synchronized (this)
    {
      declared = _items.containsKey(toolbarId) ?
        new ArrayList<IdeAction>(_items.get(toolbarId)) : new ArrayList<IdeAction>();
    }
    if (toolbar.getComponentCount() == 0 && !declared.isEmpty())
    {
      for (IdeAction action : declared)
        toolbar.add(action);
      toolbar.addSeparator();
    }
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
