// Stand-in for the help viewer library (oracle.help.navigator.tocNavigator): makes the items of a
// table of contents tree.
package oracle.help.navigator.tocNavigator;

import oracle.bali.ewt.dTree.DTreeDeferringParent;
import oracle.bali.ewt.dTree.DTreeItem;
import oracle.bali.ewt.dTree.DTreeItemFactory;
import oracle.help.common.TopicTreeNode;
import oracle.help.java.tree.TopicTreeModel;

/**
 * Nodes with children become branch items, the others leaf items; each node keeps its item as
 * client data.
 */
public class TOCItemFactory implements DTreeItemFactory
{
  private static TOCItemFactory s_instance;

  public static synchronized TOCItemFactory getInstance()
  {
    if (s_instance == null)
      s_instance = new TOCItemFactory();
    return s_instance;
  }

  public DTreeItem createItem(DTreeDeferringParent parent, int index)
  {
    final TopicTreeNode node = (TopicTreeNode) parent.getModel().getData(index);
    if (node == null)
      return null;
    final DTreeItem item = node.isBranch() ?
      (DTreeItem) new TOCBranchItem(new TopicTreeModel(node)) : new TOCLeafItem();
    node.setClientData(item);
    return item;
  }
}
