// Stand-in for the help viewer library (oracle.help.navigator.favoritesNavigator): a folder of favorites.
package oracle.help.navigator.favoritesNavigator;

import oracle.bali.ewt.dTree.DTreeItemFactory;
import oracle.bali.ewt.model.OneDModel;
import oracle.help.navigator.tocNavigator.TOCBranchItem;

/**
 * A folder whose entries are made by the favorites item factory it was given.
 */
public class FavoriteBranchItem extends TOCBranchItem
{
  private final DTreeItemFactory m_factory;

  public FavoriteBranchItem(OneDModel source, DTreeItemFactory factory, FavoritesModel model)
  {
    super(source);
    m_factory = factory;
  }

  public DTreeItemFactory getItemFactory()
  {
    return m_factory;
  }
}
