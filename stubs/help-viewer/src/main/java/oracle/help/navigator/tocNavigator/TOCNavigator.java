// Stand-in for the help viewer library (oracle.help.navigator.tocNavigator): shows the tables of
// contents of the library's books as one tree.
package oracle.help.navigator.tocNavigator;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPopupMenu;

import oracle.bali.ewt.dTree.DTreeDeferringRoot;
import oracle.bali.ewt.dTree.DTreeItem;
import oracle.bali.ewt.dTree.DTreeItemFactory;
import oracle.bali.ewt.model.OneDModel;
import oracle.help.common.Topic;
import oracle.help.common.TopicTree;
import oracle.help.common.TopicTreeNode;
import oracle.help.common.View;
import oracle.help.java.tree.TopicTreeComponent;
import oracle.help.java.tree.TopicTreeItem;
import oracle.help.java.tree.TopicTreeListener;
import oracle.help.java.tree.TopicTreePane;
import oracle.help.navigator.Navigator;

/**
 * One tree pane whose top level holds the top entries of every shown view's topic tree, in the
 * order the views were added. Views whose data cannot be read are left out. Adding or removing a
 * view rebuilds the root and keeps the root's item factory.
 */
public class TOCNavigator extends Navigator
{
  private TopicTreePane m_pane;
  private final List<View> m_shown = new ArrayList<View>();

  public void initNavigator(View[] views)
  {
    if (m_pane == null)
    {
      setLayout(new BorderLayout());
      m_pane = new TopicTreePane(new TopicTreeComponent(
        new DTreeDeferringRoot(label, null, new NodeList(), TOCItemFactory.getInstance())));
      add(m_pane, BorderLayout.CENTER);
      addTopicTreeListener(m_pane);
    }
    if (views != null)
    {
      for (View v : views)
        m_shown.add(v);
    }
    _rebuild();
  }

  public void addView(View view)
  {
    if (m_pane == null)
      initNavigator(null);
    m_shown.add(view);
    _rebuild();
  }

  public void removeView(View view)
  {
    if (m_shown.remove(view) && m_pane != null)
      _rebuild();
  }

  /** Hooks the pane's events to this navigator's listeners. */
  protected void addTopicTreeListener(TopicTreePane treePane)
  {
    treePane.addTopicTreeListener(new TopicTreeListener()
    {
      public void topicActivated(TopicTreeItem item, boolean newWindow)
      {
        fireTopicActivated(item.getTopic(), newWindow ? 2 : 1);
      }

      public void topicSelected(TopicTreeItem item)
      {
        fireTopicSelected(item == null ? null : item.getTopic());
      }

      public void popupDisplayed(TopicTreeItem item, JPopupMenu popup)
      {
      }
    });
  }

  public Topic getCurrentSelection()
  {
    final TopicTreeNode node = getCurrentSelectionNode();
    return node == null ? null : node.getTopic();
  }

  /** The node of the selected item, or null. */
  public TopicTreeNode getCurrentSelectionNode()
  {
    if (m_pane == null)
      return null;
    final DTreeItem item = m_pane.getTopicTreeComponent().getSelectedItem();
    return item instanceof TopicTreeItem ? ((TopicTreeItem) item).getNode() : null;
  }

  private void _rebuild()
  {
    final NodeList nodes = new NodeList();
    for (View v : m_shown)
    {
      try
      {
        final Object data = v.getViewData();
        if (data instanceof TopicTree)
        {
          final TopicTreeNode root = ((TopicTree) data).getRoot();
          for (int i = 0; i < root.getChildCount(); i++)
            nodes.m_nodes.add(root.getChild(i));
        }
      }
      catch (Exception e)
      {
        // a view whose data cannot be read shows nothing
      }
    }
    final TopicTreeComponent tree = m_pane.getTopicTreeComponent();
    final DTreeDeferringRoot old = tree.getRoot();
    final DTreeItemFactory factory = old == null ? TOCItemFactory.getInstance() : old.getItemFactory();
    tree.setRoot(new DTreeDeferringRoot(label, old == null ? null : old.getIcon(), nodes, factory));
  }

  private static final class NodeList implements OneDModel
  {
    private final List<TopicTreeNode> m_nodes = new ArrayList<TopicTreeNode>();

    public int getItemCount()
    {
      return m_nodes.size();
    }

    public Object getData(int index)
    {
      return (index < 0 || index >= m_nodes.size()) ? null : m_nodes.get(index);
    }
  }
}
