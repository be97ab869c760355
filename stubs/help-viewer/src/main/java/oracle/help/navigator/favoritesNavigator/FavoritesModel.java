// Stand-in for the help viewer library (oracle.help.navigator.favoritesNavigator): the user's favorite topics.
package oracle.help.navigator.favoritesNavigator;

import javax.swing.event.ChangeListener;

import oracle.help.common.TopicTreeNode;
import oracle.help.library.Book;

/**
 * The user's favorite topics as a tree of folders and favorites under a root node.
 */
public interface FavoritesModel
{
  public TopicTreeNode getRoot();

  /**
   * Adds a favorite under the folder (the root when null). Its target is the URL when one is
   * given, else the target id in the book.
   */
  public void addFavoriteItem(String label, TopicTreeNode folder, Book book, String url,
                              String targetID);

  /** Listeners are told after every change. */
  public void addChangeListener(ChangeListener l);

  public void removeChangeListener(ChangeListener l);
}
