// Stand-in for the help viewer library (oracle.help.common): one node of a topic tree.
package oracle.help.common;

import java.util.ArrayList;
import java.util.List;

/**
 * A node, of a view's topic tree, holding a topic (none at a tree's root) and its child nodes in order. A node with
 * children is a branch. Client data is whatever the viewer links to the node (its tree item).
 */
public class TopicTreeNode
{
  private final Topic m_topic;
  private final List<TopicTreeNode> m_children = new ArrayList<TopicTreeNode>();
  private Object m_clientData;

  public TopicTreeNode(View view, Topic topic)
  {
    m_topic = topic;
  }

  public Topic getTopic()
  {
    return m_topic;
  }

  public void addChild(TopicTreeNode child)
  {
    m_children.add(child);
  }

  public int getChildCount()
  {
    return m_children.size();
  }

  public TopicTreeNode getChild(int index)
  {
    return (index < 0 || index >= m_children.size()) ? null : m_children.get(index);
  }

  public boolean isBranch()
  {
    return !m_children.isEmpty();
  }

  public void setClientData(Object data)
  {
    m_clientData = data;
  }

  /** This node's topic (if any) and those of all nodes below it, depth first in document order. */
  public Topic[] getAllTopicsInSubTree()
  {
    final List<Topic> topics = new ArrayList<Topic>();
    _collect(this, topics);
    return topics.toArray(new Topic[topics.size()]);
  }

  private static void _collect(TopicTreeNode node, List<Topic> topics)
  {
    if (node.m_topic != null)
      topics.add(node.m_topic);
    for (TopicTreeNode child : node.m_children)
      _collect(child, topics);
  }

  public String toString()
  {
    return m_topic == null ? "" : String.valueOf(m_topic.getLabel());
  }
}
