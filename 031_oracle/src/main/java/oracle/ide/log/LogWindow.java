package oracle.ide.log;

import oracle.ide.docking.DockableView;

/**
 * The dockable window that shows the IDE's log pages.
 */
public abstract class LogWindow extends DockableView
{
  protected LogWindow()
  {
    super();
  }

  /**
   * Returns the page messages written to the window go to.
   */
  public abstract LogPage getPage();

  /**
   * Writes the message to the window's page.
   */
  public void log(String msg)
  {
    getPage().log(msg);
  }
}
