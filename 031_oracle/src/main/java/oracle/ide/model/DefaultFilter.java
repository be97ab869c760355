package oracle.ide.model;

import java.util.Comparator;
import java.util.Iterator;

import javax.swing.Icon;

import oracle.ide.explorer.ChildFilter;
import oracle.ide.explorer.TNode;
import oracle.ide.explorer.TreeExplorer;

/**
 * Decides the children a navigator shows under the nodes of an element class
 * (registered with NavigatorManager.registerFilter) and their order. This one
 * shows all the owner element's children by label; subclasses narrow, group
 * or order them, and follow the owner's added and removed children.
 */
public class DefaultFilter implements ChildFilter
{
  private TNode _owner;

  private static final Comparator BY_LABEL = new Comparator()
  {
    public int compare(Object o1, Object o2)
    {
      String l1 = o1 instanceof Element ? ((Element) o1).getShortLabel() : String.valueOf(o1);
      String l2 = o2 instanceof Element ? ((Element) o2).getShortLabel() : String.valueOf(o2);
      return String.CASE_INSENSITIVE_ORDER.compare(l1 != null ? l1 : "", l2 != null ? l2 : "");
    }
  };

  public DefaultFilter()
  {
  }

  /**
   * The tree node whose children the filter gives.
   */
  public TNode getOwner()
  {
    return _owner;
  }

  public void setOwner(TNode owner)
  {
    _owner = owner;
  }

  /**
   * The order of the children shown.
   */
  public Comparator getComparator()
  {
    return BY_LABEL;
  }

  /**
   * The children to show: all those of the owner's element.
   */
  public Iterator getChildren()
  {
    return _owner.getData().getChildren();
  }

  /**
   * The owner's element got children: they are shown.
   * @return the node under which the tree changed
   */
  public TNode childrenAdded(UpdateMessage message, TNode parent, TreeExplorer tree)
  {
    for (Iterator it = message.getAddObjects().iterator(); it.hasNext(); )
    {
      Object o = it.next();
      if (o instanceof Element)
      {
        tree.addChild((Element) o, parent, tree.getTreeModel());
      }
    }
    return parent;
  }

  /**
   * The owner's element lost children: their nodes go.
   * @return the node under which the tree changed
   */
  public TNode childrenRemoved(UpdateMessage message, TNode parent, TreeExplorer tree)
  {
    for (Iterator it = message.getRemoveObjects().iterator(); it.hasNext(); )
    {
      Object o = it.next();
      for (int i = 0; i < parent.getChildCount(); i++)
      {
        TNode child = parent.getChildAt(i);
        if (child.getData() == o)
        {
          tree.removeChild(child, tree.getTreeModel());
          break;
        }
      }
    }
    return parent;
  }

  /**
   * Reads the node's children again and shows them.
   */
  protected void refreshExplorerNode(TNode node)
  {
    if (node != null && node.getOwner() != null)
    {
      node.getOwner().refresh(node);
    }
  }

  /**
   * The owner's children are no longer shown: anything kept for them is dropped.
   */
  public void closeChildren()
  {
  }

  /**
   * Whether the change to the node's element is shown by this filter.
   */
  public boolean canUpdate(TNode node, UpdateMessage change)
  {
    return true;
  }

  /**
   * The children of the nodes are read again: what was kept for them is dropped.
   */
  public void refresh(TNode[] nodes)
  {
    closeChildren();
  }

  /**
   * The icon the owner shows.
   */
  public Icon getIcon()
  {
    return _owner.getData().getIcon();
  }

  public String getToolTipText()
  {
    return _owner != null ? _owner.getData().getToolTipText() : null;
  }
}
