package oracle.ide.controller;

import java.awt.Component;

/**
 * Decides which items a menu shows.
 */
public interface MenuFilter
{
  /**
   * @return true if the menu component may be shown.
   */
  public boolean accept(Component component);
}
