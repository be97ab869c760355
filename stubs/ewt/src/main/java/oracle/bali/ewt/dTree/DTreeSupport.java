// Stand-in for the EWT widget library (oracle.bali.ewt.dTree): shared child bookkeeping of
// deferring parents.
package oracle.bali.ewt.dTree;

import java.util.Map;

/**
 * Makes and caches the child items of a deferring parent.
 */
public final class DTreeSupport
{
  private DTreeSupport()
  {
  }

  /**
   * The cached child at the index, or a new one from the parent's factory (null when the factory
   * makes none or the index is outside the model).
   */
  public static DTreeItem getChild(DTreeDeferringParent parent, Map children, int index)
  {
    if (index < 0 || index >= parent.getChildCount())
      return null;
    final Integer key = Integer.valueOf(index);
    DTreeItem item = (DTreeItem) children.get(key);
    if (item == null && parent.getItemFactory() != null)
    {
      item = parent.getItemFactory().createItem(parent, index);
      if (item != null)
      {
        item.setParent(parent, index);
        children.put(key, item);
      }
    }
    return item;
  }
}
