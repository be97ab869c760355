package oracle.ide.util.dnd;

import oracle.ide.Context;
import oracle.ide.model.Element;

/**
 * Takes items dropped onto an element of an IDE view (a navigator folder, say).
 */
public interface DropHelper
{
  /**
   * Whether the dragged items may be dropped on the target.
   *
   * @param context the view's context (workspace and project of the target)
   */
  public boolean canDrop(Context context, Element target, Element[] dragged);

  /**
   * Does what dropping the items on the target means.
   *
   * @return true when the drop was taken
   */
  public boolean drop(Context context, Element target, Element[] dragged);
}
