// Stand-in for the help viewer library (oracle.help.java.tree): a tree item showing one topic.
package oracle.help.java.tree;

import javax.swing.Icon;

import oracle.bali.ewt.dTree.DTreeDeferringParent;
import oracle.help.common.Topic;
import oracle.help.common.TopicTreeNode;

/**
 * A tree item for the topic tree node at its place in the parent's model; it shows the topic's
 * label.
 */
public abstract class TopicTreeItem implements oracle.bali.ewt.dTree.DTreeItem
{
  private DTreeDeferringParent m_parent;
  private int m_index;
  private boolean m_expanded;

  public void setParent(DTreeDeferringParent parent, int index)
  {
    m_parent = parent;
    m_index = index;
  }

  public DTreeDeferringParent getParent()
  {
    return m_parent;
  }

  public int getIndex()
  {
    return m_index;
  }

  public boolean isExpanded()
  {
    return m_expanded;
  }

  public void setExpanded(boolean expanded)
  {
    m_expanded = expanded;
  }

  /** The node this item stands for, or null before it is placed. */
  public TopicTreeNode getNode()
  {
    if (m_parent == null || m_parent.getModel() == null)
      return null;
    final Object data = m_parent.getModel().getData(m_index);
    return data instanceof TopicTreeNode ? (TopicTreeNode) data : null;
  }

  public Topic getTopic()
  {
    final TopicTreeNode node = getNode();
    return node == null ? null : node.getTopic();
  }

  public String getLabel()
  {
    final Topic topic = getTopic();
    return topic == null ? null : topic.getLabel();
  }

  public abstract Icon getIcon();

  public String toString()
  {
    return getLabel();
  }
}
