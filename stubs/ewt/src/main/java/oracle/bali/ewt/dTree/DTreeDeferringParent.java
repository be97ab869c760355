// Stand-in for the EWT widget library (oracle.bali.ewt.dTree): a tree item whose children are made
// on demand from a model.
package oracle.bali.ewt.dTree;

import oracle.bali.ewt.model.OneDModel;

/**
 * A tree item whose children are the data of its model; the item factory turns each datum into a
 * child item the first time it is asked for.
 */
public interface DTreeDeferringParent extends DTreeItem
{
  public OneDModel getModel();

  public DTreeItemFactory getItemFactory();

  public int getChildCount();

  /** The child item at the index, made by the item factory on the first request. */
  public DTreeItem getChild(int index);
}
