package oracle.ide.navigator;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.docking.DockableWindow;
import oracle.ide.explorer.TNode;
import oracle.ide.explorer.TreeExplorer;
import oracle.ide.model.Element;

/**
 * A navigator: a dockable window showing a tree of elements (workspaces, projects,
 * connections...) through its tree explorer.
 */
public abstract class NavigatorWindow extends DockableWindow
{
  protected NavigatorWindow(String viewId)
  {
    super(viewId);
  }

  public abstract TreeExplorer getTreeExplorer();

  /** The manager that made this navigator. */
  public abstract NavigatorManager getManager();

  /** Whether the navigator shows its content in drawers. */
  public boolean isUsingDrawer()
  {
    return false;
  }

  /** The node of the element under <code>start</code> (the root when null), if made yet. */
  public TNode findTNode(Element element, TNode start)
  {
    return getTreeExplorer().findTNode(element, start);
  }

  public void expand(TNode node, boolean recursive)
  {
    getTreeExplorer().expand(node, recursive);
  }

  /**
   * Shows the context's node (or element) in the tree and selects it; false when the navigator
   * does not hold it among the nodes already read (no node is opened to find it).
   */
  public boolean openContext(Context context)
  {
    final Element element = context.getNode() != null ? context.getNode() : context.getElement();
    if (element == null)
      return false;
    final TNode node = getTreeExplorer().findTNodeBreadthFirst(element, null);
    if (node == null)
      return false;
    getTreeExplorer().setSelected(node);
    return true;
  }

  /** Opens the context in the navigator the user used last; false when there is none. */
  public static boolean openContextInLastActiveNavigator(Context context)
  {
    final NavigatorWindow navigator = Ide.getLastActiveNavigator();
    return navigator != null && navigator.openContext(context);
  }
}
