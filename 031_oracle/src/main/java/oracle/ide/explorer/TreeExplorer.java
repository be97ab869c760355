package oracle.ide.explorer;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;

import oracle.ide.Context;
import oracle.ide.model.Attributes;
import oracle.ide.model.Element;

/**
 * An explorer that shows a tree of elements, as the navigators do.
 */
public interface TreeExplorer
{
  public TNode getRoot();

  public void setRootElement(Element root);

  public TreeModel getTreeModel();

  public JTree getJTree();

  public Component getGUI();

  public Context getContext();

  /** How the tree's cells are drawn (see CellRendererAttributes). */
  public Attributes getCellRendererAttributes();

  /** Expands the node, and all its descendants when <code>recursive</code>. */
  public void expand(TNode node, boolean recursive);

  /** Opens the node's element, so its children are known. */
  public void open(TNode node);

  public void setSelected(TNode node);

  public boolean canRefresh();

  public void refresh(TNode node);

  /**
   * Whether the nodes under the node whose elements are of the class can be refreshed: the node's
   * child filter decides where it has one.
   */
  public default boolean canRefresh(TNode node, Class elementClass)
  {
    ChildFilter filter = node.getChildFilter();
    return filter != null ? filter.canRefresh(new TNode[] { node }) : canRefresh();
  }

  /** Refreshes the nodes under the node whose elements are of the class. */
  public void refresh(TNode node, Class elementClass);

  /** The node of the element among the nodes already made under <code>start</code> (the root when null). */
  public TNode findTNode(Element element, TNode start);

  /** Like findTNode, looking level by level. */
  public TNode findTNodeBreadthFirst(Element element, TNode start);

  /** The node of the element under <code>start</code>, opening nodes as needed. */
  public TNode searchTNode(Element element, TNode start);

  /**
   * Looks for the element under the start, breadth first, among the nodes already made, then
   * reading children as needed (so no other node, such as another connection, is opened for an
   * element shown).
   */
  public default TNode searchTNodeBreadthFirst(Element element, TNode start)
  {
    TNode node = findTNodeBreadthFirst(element, start);
    return node != null ? node : searchTNode(element, start);
  }

  /**
   * Shows the element as a new child of the parent: by default the parent's children are read
   * again and the element's node among them is returned.
   */
  public default TNode addChild(Element element, TNode parent, TreeModel model)
  {
    refresh(parent);
    return findTNode(element, parent);
  }

  /**
   * Takes the node out of its parent: by default the parent's children are read again.
   */
  public default void removeChild(TNode node, TreeModel model)
  {
    refresh(node.getParent());
  }
}
