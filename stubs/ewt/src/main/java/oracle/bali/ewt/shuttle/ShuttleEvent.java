// Stand-in for the EWT widget library: what a shuttle moved.
package oracle.bali.ewt.shuttle;

import java.awt.datatransfer.Transferable;
import java.util.EventObject;

public class ShuttleEvent extends EventObject
{
  private final Transferable[] m_items;

  public ShuttleEvent(Shuttle source, Transferable[] items)
  {
    super(source);
    m_items = items;
  }

  /**
   * The items moved, removed or reordered.
   */
  public Transferable[] getItems()
  {
    return m_items;
  }
}
