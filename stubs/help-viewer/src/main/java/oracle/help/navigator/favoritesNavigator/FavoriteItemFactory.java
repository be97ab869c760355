// Stand-in for the help viewer library (oracle.help.navigator.favoritesNavigator): makes the items of
// the favorites tree.
package oracle.help.navigator.favoritesNavigator;

import oracle.bali.ewt.dTree.DTreeDeferringParent;
import oracle.bali.ewt.dTree.DTreeItem;
import oracle.bali.ewt.dTree.DTreeItemFactory;
import oracle.help.common.TopicTreeNode;
import oracle.help.java.tree.TopicTreeModel;

/**
 * Folders with entries become branch items, the rest leaf items; each node keeps its item as
 * client data.
 */
public class FavoriteItemFactory implements DTreeItemFactory
{
  private final FavoritesModel m_model;

  public FavoriteItemFactory(FavoritesModel model)
  {
    m_model = model;
  }

  public DTreeItem createItem(DTreeDeferringParent parent, int index)
  {
    final TopicTreeNode node = (TopicTreeNode) parent.getModel().getData(index);
    if (node == null)
      return null;
    final DTreeItem item = node.isBranch() ?
      (DTreeItem) new FavoriteBranchItem(new TopicTreeModel(node), this, m_model) :
      new FavoriteLeafItem(m_model);
    node.setClientData(item);
    return item;
  }
}
