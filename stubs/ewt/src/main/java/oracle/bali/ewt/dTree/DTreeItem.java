// Stand-in for the EWT widget library (oracle.bali.ewt.dTree): one item of a deferring tree.
package oracle.bali.ewt.dTree;

import javax.swing.Icon;

/**
 * An item shown in a deferring tree. The tree tells each item, once created, which parent and
 * index it stands at and whether it is expanded.
 */
public interface DTreeItem
{
  public String getLabel();

  public Icon getIcon();

  /** Called by the tree when the item is placed under its parent. */
  public void setParent(DTreeDeferringParent parent, int index);

  public DTreeDeferringParent getParent();

  public int getIndex();

  public boolean isExpanded();

  public void setExpanded(boolean expanded);
}
