// Stand-in for the help viewer library (oracle.help.java.tree): the children of a topic tree node as a list.
package oracle.help.java.tree;

import oracle.bali.ewt.model.OneDModel;
import oracle.help.common.TopicTreeNode;

/**
 * The child nodes of one topic tree node, as the data of a tree level.
 */
public class TopicTreeModel implements OneDModel
{
  private final TopicTreeNode m_node;

  public TopicTreeModel(TopicTreeNode node)
  {
    m_node = node;
  }

  public int getItemCount()
  {
    return m_node == null ? 0 : m_node.getChildCount();
  }

  public Object getData(int index)
  {
    return m_node == null ? null : m_node.getChild(index);
  }
}
