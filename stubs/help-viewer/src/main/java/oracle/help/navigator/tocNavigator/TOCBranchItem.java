// Stand-in for the help viewer library (oracle.help.navigator.tocNavigator): a book (branch) of a
// table of contents tree.
package oracle.help.navigator.tocNavigator;

import java.awt.Image;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.UIManager;

import oracle.bali.ewt.dTree.DTreeDeferringParent;
import oracle.bali.ewt.dTree.DTreeItem;
import oracle.bali.ewt.dTree.DTreeItemFactory;
import oracle.bali.ewt.dTree.DTreeSupport;
import oracle.bali.ewt.model.OneDModel;
import oracle.help.common.Topic;
import oracle.help.java.tree.TopicTreeItem;
import oracle.help.java.util.ImageLoader;

/**
 * A branch whose children are the nodes of the model. Its icon is the topic's active icon while
 * open and its default icon while closed, or the look and feel's folder icons when the topic
 * names none.
 */
public class TOCBranchItem extends TopicTreeItem implements DTreeDeferringParent
{
  private final OneDModel m_model;
  private final Map m_children = new HashMap();

  public TOCBranchItem(OneDModel source)
  {
    m_model = source;
  }

  public OneDModel getModel()
  {
    return m_model;
  }

  public DTreeItemFactory getItemFactory()
  {
    return TOCItemFactory.getInstance();
  }

  public int getChildCount()
  {
    return m_model == null ? 0 : m_model.getItemCount();
  }

  public DTreeItem getChild(int index)
  {
    return DTreeSupport.getChild(this, m_children, index);
  }

  public Icon getIcon()
  {
    final Icon icon = isExpanded() ? getExpandedIcon() : getCollapsedIcon();
    if (icon != null)
      return icon;
    return UIManager.getIcon(isExpanded() ? "Tree.openIcon" : "Tree.closedIcon");
  }

  protected ImageIcon getCollapsedIcon()
  {
    final Topic topic = getTopic();
    return topic == null ? null : _icon(topic.getDefaultIcon());
  }

  protected ImageIcon getExpandedIcon()
  {
    final Topic topic = getTopic();
    return topic == null ? null : _icon(topic.getActiveIcon());
  }

  private static ImageIcon _icon(URL url)
  {
    final Image image = ImageLoader.loadImage(url);
    return image == null ? null : new ImageIcon(image);
  }
}
