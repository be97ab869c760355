package oracle.ide.util.dnd;

import oracle.ide.model.Element;

/**
 * Decides whether items of a type can be dragged out of an IDE view (a navigator, say).
 */
public interface DragHelper
{
  /**
   * Whether the items, all chosen in a view, may be dragged together.
   */
  public boolean canDrag(Element[] items);
}
