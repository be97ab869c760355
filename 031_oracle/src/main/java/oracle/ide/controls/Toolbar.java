package oracle.ide.controls;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JToolBar;

import oracle.ide.nulls.NullIcon;

/**
 * The tool bar of the main window and of views: a row of tool buttons for actions, toggle
 * buttons and menu buttons, which does not float.
 */
public class Toolbar extends JToolBar
{
  public Toolbar()
  {
    setFloatable(false);
    setRollover(true);
  }

  /**
   * A tool bar is at least one row of tool buttons (16 pixel icons) high, also while it is
   * empty, so a control sized from its height fits the row.
   */
  public Dimension getPreferredSize()
  {
    final Dimension size = super.getPreferredSize();
    final ToolButton row = new ToolButton(null);
    row.setIcon(new NullIcon(16, 16));
    final Insets insets = getInsets();
    size.height = Math.max(size.height,
                           row.getPreferredSize().height + insets.top + insets.bottom);
    return size;
  }

  /** Adds a button for the action and returns it. */
  public ToolButton add(Action action)
  {
    final ToolButton button = new ToolButton(action);
    add(button);
    return button;
  }

  public ToggleToolButton addToggleButton(Action action)
  {
    final ToggleToolButton button = new ToggleToolButton(action);
    add(button);
    return button;
  }

  /**
   * Adds a button that runs the first action and opens a menu of all of them.
   */
  public MenuToolButton addMenuButton(Action[] actions)
  {
    final MenuToolButton button = new MenuToolButton(actions[0]);
    for (int i = 0; i < actions.length; i++)
      button.addPopupItem(actions[i]);
    add(button);
    return button;
  }

  /** The actions of the buttons on the tool bar, in order. */
  public Action[] getActions()
  {
    final List actions = new ArrayList();
    final Component[] items = getComponents();
    for (int i = 0; i < items.length; i++)
    {
      if (items[i] instanceof AbstractButton && ((AbstractButton) items[i]).getAction() != null)
        actions.add(((AbstractButton) items[i]).getAction());
    }
    return (Action[]) actions.toArray(new Action[actions.size()]);
  }

  /**
   * Detaches the buttons from their actions and removes them, so the actions no longer hold the
   * tool bar.
   */
  public void dispose()
  {
    final Component[] items = getComponents();
    for (int i = 0; i < items.length; i++)
    {
      if (items[i] instanceof AbstractButton)
        ((AbstractButton) items[i]).setAction(null);
    }
    removeAll();
  }
}
