// Stand-in for the EWT widget library: one side of a shuttle.
package oracle.bali.ewt.shuttle;

import java.awt.Component;
import java.awt.datatransfer.Transferable;

/**
 * One side of a Shuttle: shows items, hands out the selected ones as
 * transferables and takes items moved over from the other side.
 */
public interface ItemPicker
{
  public Component getComponent();

  public Transferable[] getSelectedItems();

  public Transferable[] getAllSelectableItems();

  public boolean isSelectableItemPresent();

  /**
   * Takes the items; false when they are refused.
   */
  public boolean addSelectedItems(Transferable[] items);

  public void removeSelectedItems();

  public void removeAllSelectableItems();
}
