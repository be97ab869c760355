// Stand-in for the EWT widget library: told when a shuttle moves items.
package oracle.bali.ewt.shuttle;

import java.util.EventListener;

public interface ShuttleListener extends EventListener
{
  /** Items went from the "from" side to the "to" side. */
  public void shuttleItemsMoved(ShuttleEvent e);

  /** Items were taken off the "to" side. */
  public void shuttleItemsRemoved(ShuttleEvent e);

  /** Items of the "to" side changed places. */
  public void shuttleItemsReordered(ShuttleEvent e);
}
