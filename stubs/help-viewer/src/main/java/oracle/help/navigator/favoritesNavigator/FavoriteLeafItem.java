// Stand-in for the help viewer library (oracle.help.navigator.favoritesNavigator): one favorite.
package oracle.help.navigator.favoritesNavigator;

import oracle.help.navigator.tocNavigator.TOCLeafItem;

/**
 * A favorite topic, shown like a contents page.
 */
public class FavoriteLeafItem extends TOCLeafItem
{
  public FavoriteLeafItem(FavoritesModel model)
  {
  }
}
