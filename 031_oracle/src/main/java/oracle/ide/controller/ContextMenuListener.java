package oracle.ide.controller;

import oracle.ide.Context;

/**
 * Fills a ContextMenu before it shows and handles the default action (a double click) of the
 * element the menu is for.
 */
public interface ContextMenuListener
{
  public void menuWillShow(ContextMenu popup);

  public void menuWillHide(ContextMenu popup);

  /**
   * @return true if the default action was handled.
   */
  public boolean handleDefaultAction(Context context);
}
