package oracle.ide.explorer;

import java.util.List;

import oracle.ide.Context;

/**
 * One source of the children a navigator shows under the elements a
 * {@link ChildFilterFactory} is registered for.
 */
public abstract class ChildFilterHelper
{
  /**
   * Adds the children this helper supplies to the list.
   *
   * @param context the context of the tree node whose children are wanted: its element, and the
   *        workspace and project it lies in, with the navigator window's settings
   * @param children the children so far (those of the helpers added before this one)
   */
  public abstract void initChildren(Context context, List children);
}
