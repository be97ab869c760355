package oracle.ide.navigator;

import oracle.ide.Context;
import oracle.ide.explorer.TNode;

/**
 * Adds to the context a navigator hands out (for its menus and actions) when
 * the elements selected are of the class the extension is registered for.
 */
public interface Extension
{
  /**
   * @param tnodes the tree nodes selected
   * @return the context, updated
   */
  public Context updateContext(Context context, TNode[] tnodes);
}
