package oracle.ide.explorer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import oracle.ide.Context;

/**
 * Supplies the children a navigator shows under the elements it is registered for, in place of
 * the elements' own children: what its helpers add, in the order they were added.
 */
public class ChildFilterFactory
{
  private final List _helpers = new CopyOnWriteArrayList();

  public void addChildFilterHelper(ChildFilterHelper helper)
  {
    _helpers.add(helper);
  }

  /**
   * @param context the context of the tree node whose children are wanted
   * @return the children the helpers supply
   */
  public List getChildren(Context context)
  {
    List children = new ArrayList();
    for (int i = 0; i < _helpers.size(); i++)
    {
      ((ChildFilterHelper)_helpers.get(i)).initChildren(context, children);
    }
    return children;
  }
}
