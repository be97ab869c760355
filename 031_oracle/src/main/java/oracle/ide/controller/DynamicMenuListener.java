package oracle.ide.controller;

import javax.swing.JComponent;

import oracle.ide.Context;

/**
 * Adds menu items that depend on the context to the main window's menus when they open.
 */
public interface DynamicMenuListener
{
  /**
   * Returns the items to show for the context, or null.
   */
  public JComponent[] gatherDynamicActions(Context context);
}
