// Stand-in for the help viewer library (oracle.help.navigator.tocNavigator): a page (leaf) of a table
// of contents tree.
package oracle.help.navigator.tocNavigator;

import java.awt.Image;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.UIManager;

import oracle.help.common.Topic;
import oracle.help.java.tree.TopicTreeItem;
import oracle.help.java.util.ImageLoader;

/**
 * A leaf showing the topic's default icon, or the look and feel's leaf icon.
 */
public class TOCLeafItem extends TopicTreeItem
{
  public Icon getIcon()
  {
    final Topic topic = getTopic();
    final Image image = topic == null ? null : ImageLoader.loadImage(topic.getDefaultIcon());
    return image != null ? new ImageIcon(image) : UIManager.getIcon("Tree.leafIcon");
  }
}
