// Stand-in for the bali property inspector library: only the members this project calls.
package oracle.bali.inspector.multi;

import java.util.EventListener;

/**
 * Told when items are added to or removed from a SelectionModel.
 */
public interface SelectionListener extends EventListener
{
  public void itemsAdded(SelectionEvent e);

  /**
   * The items are about to go; they are still in the model.
   */
  public void itemsRemoving(SelectionEvent e);

  public void itemsRemoved(SelectionEvent e);
}
