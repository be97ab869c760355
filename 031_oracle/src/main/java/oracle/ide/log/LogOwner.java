package oracle.ide.log;

import oracle.ide.view.View;

/**
 * Shows log pages, one at a time.
 */
public interface LogOwner
{
  public View getLogOwnerView();

  /**
   * Brings the page to the front.
   */
  public void selectPage(LogPage page);

  /**
   * Marks the page as having new output without bringing it to the front.
   */
  public void highlightPage(LogPage page);

  /**
   * Returns true once the owner's window was closed.
   */
  public boolean isClosed();
}
