package oracle.ide.explorer;

import java.util.Enumeration;

import javax.swing.tree.TreeNode;

import oracle.ide.model.Element;

/**
 * A node of an explorer tree: it shows one element (its data) and holds the nodes of the
 * element's children as the explorer opens them.
 */
public interface TNode extends TreeNode
{
  /** The element the node shows. */
  public Element getData();

  /** The parent node; null for the root. */
  public TNode getParent();

  public int getChildCount();

  public TNode getChildAt(int index);

  public Enumeration getChildren();

  public Enumeration getChildTNodes();

  /** True if the state flag (TNodeConstants) is set on the node. */
  public boolean isSet(int flag);

  /** The explorer whose tree holds the node. */
  public TreeExplorer getOwner();

  /** The data of the nearest ancestor node (this one excluded) whose data is of the class. */
  public Element getAncestor(Class elementClass);

  /** As getAncestor(Class), with this node included when <code>includeSelf</code>. */
  public Element getAncestor(Class elementClass, boolean includeSelf);

  public TNode getAncestorTNode(Class elementClass, boolean includeSelf);

  /** A value the explorer keeps on the node, such as whether it is expanded. */
  public Object getProperty(Object key);

  public void putProperty(Object key, Object value);

  /** The filter on the node's children, or null (none by default). */
  public default ChildFilter getChildFilter()
  {
    return null;
  }

  /** The nodes from the root down to this one. */
  public default TreeNode[] getPath()
  {
    java.util.LinkedList path = new java.util.LinkedList();
    for (TNode node = this; node != null; node = node.getParent())
    {
      path.addFirst(node);
    }
    return (TreeNode[]) path.toArray(new TreeNode[path.size()]);
  }

  public default int getIndex(TreeNode node)
  {
    for (int i = 0; i < getChildCount(); i++)
    {
      if (getChildAt(i) == node)
      {
        return i;
      }
    }
    return -1;
  }

  public default boolean getAllowsChildren()
  {
    return getData().mayHaveChildren();
  }

  public default boolean isLeaf()
  {
    return !getAllowsChildren();
  }

  public default Enumeration children()
  {
    return getChildTNodes();
  }
}
