// Stand-in for the help viewer library (oracle.help.java.tree): told of what the user does in a topic tree.
package oracle.help.java.tree;

import java.util.EventListener;

import javax.swing.JPopupMenu;

public interface TopicTreeListener extends EventListener
{
  /** The item was opened (double click or Enter); newWindow when a new window was asked for. */
  public void topicActivated(TopicTreeItem item, boolean newWindow);

  /** The selection changed to the item (null when cleared). */
  public void topicSelected(TopicTreeItem item);

  /** The popup menu for the item is about to show; listeners may change it. */
  public void popupDisplayed(TopicTreeItem item, JPopupMenu popup);
}
