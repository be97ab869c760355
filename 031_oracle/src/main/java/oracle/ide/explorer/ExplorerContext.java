package oracle.ide.explorer;

import java.util.ArrayList;
import java.util.List;

import oracle.ide.Context;
import oracle.ide.model.Element;

/**
 * Reads the explorer nodes a context carries: the nodes selected in an explorer, kept in the
 * context under {@link #TNODES_KEY}.
 */
public final class ExplorerContext
{
  /** The context property that holds the selected explorer nodes (a TNode[]). */
  public static final String TNODES_KEY = "oracle.ide.explorer.TNodes";

  private ExplorerContext()
  {
  }

  /**
   * The selected explorer nodes of the context; null when the context comes from no explorer
   * (e.g. an editor's) or from one with nothing selected, so commands then take the context's
   * node.
   */
  public static TNode[] getTNodes(Context context)
  {
    final Object o = context != null ? context.getProperty(TNODES_KEY) : null;
    return o instanceof TNode[] ? (TNode[]) o : null;
  }

  public static void setTNodes(Context context, TNode[] nodes)
  {
    context.setProperty(TNODES_KEY, nodes);
  }

  /** The first selected node; null when there is none. */
  public static TNode getFirstTNode(Context context)
  {
    final TNode[] nodes = getTNodes(context);
    return nodes != null && nodes.length > 0 ? nodes[0] : null;
  }

  /** The selected node when exactly one is selected; null otherwise. */
  public static TNode getSingleTNode(Context context)
  {
    final TNode[] nodes = getTNodes(context);
    return nodes != null && nodes.length == 1 ? nodes[0] : null;
  }

  /**
   * The elements of the expanded nodes at and under <code>root</code>, to restore later with
   * restoreExpansionState.
   */
  public static List storeExpansionState(TNode root, TreeExplorer explorer)
  {
    final List expanded = new ArrayList();
    collectExpanded(root, expanded);
    return expanded;
  }

  private static void collectExpanded(TNode node, List expanded)
  {
    if (node == null)
      return;
    if (Boolean.TRUE.equals(node.getProperty(EXPANDED)))
      expanded.add(node.getData());
    for (int i = 0; i < node.getChildCount(); i++)
      collectExpanded(node.getChildAt(i), expanded);
  }

  /** Expands again, under <code>root</code>, the nodes of the stored elements. */
  public static void restoreExpansionState(TNode root, TreeExplorer explorer, List state)
  {
    for (int i = 0; state != null && i < state.size(); i++)
    {
      final TNode node = explorer.findTNode((Element) state.get(i), root);
      if (node != null)
        explorer.expand(node, false);
    }
  }

  /** The node property an explorer sets to Boolean.TRUE while the node is expanded. */
  public static final String EXPANDED = "oracle.ide.explorer.expanded";
}
