// Stand-in for the EWT widget library (oracle.bali.ewt.dTree): makes tree items from model data.
package oracle.bali.ewt.dTree;

/**
 * Makes the child item for the datum at an index of the parent's model.
 */
public interface DTreeItemFactory
{
  public DTreeItem createItem(DTreeDeferringParent parent, int index);
}
