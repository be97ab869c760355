package oracle.ide.util.dnd;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import oracle.ide.Context;
import oracle.ide.model.Element;

/**
 * Where views that support dragging and dropping IDE elements find out what a drag or drop means:
 * extensions register drag helpers for the types of items they let be dragged and drop helpers for
 * the types of elements that take drops.
 */
public final class DragDropManager
{
  private static final DragDropManager INSTANCE = new DragDropManager();

  private final Map _dragHelpers = new LinkedHashMap();
  private final Map _dropHelpers = new LinkedHashMap();

  private DragDropManager()
  {
  }

  public static DragDropManager getInstance()
  {
    return INSTANCE;
  }

  /**
   * Items that are instances of <code>type</code> (or its subtypes) are dragged as the helper says.
   */
  public synchronized void registerDragHelperForType(DragHelper helper, Class type)
  {
    _dragHelpers.put(type, helper);
  }

  /**
   * Elements that are instances of <code>type</code> take drops as the helper says.
   */
  public synchronized void registerDropHelperForInstance(DropHelper helper, Class type)
  {
    _dropHelpers.put(type, helper);
  }

  public synchronized void unregisterDragHelper(Class type)
  {
    _dragHelpers.remove(type);
  }

  public synchronized void unregisterDropHelper(Class type)
  {
    _dropHelpers.remove(type);
  }

  /**
   * The drag helper of the item's type, or null.
   */
  public synchronized DragHelper findDragHelper(Object item)
  {
    return (DragHelper) find(_dragHelpers, item);
  }

  /**
   * The drop helper of the target's type, or null.
   */
  public synchronized DropHelper findDropHelper(Object target)
  {
    return (DropHelper) find(_dropHelpers, target);
  }

  /**
   * Whether all the items can be dragged together: each has a drag helper that allows it.
   */
  public boolean canDrag(Element[] items)
  {
    if (items == null || items.length == 0)
      return false;
    DragHelper helper = findDragHelper(items[0]);
    return helper != null && helper.canDrag(items);
  }

  /**
   * Drops the items on the target if its drop helper takes them.
   *
   * @return true when the drop was taken
   */
  public boolean drop(Context context, Element target, Element[] dragged)
  {
    DropHelper helper = findDropHelper(target);
    return helper != null && helper.canDrop(context, target, dragged)
           && helper.drop(context, target, dragged);
  }

  private static Object find(Map helpers, Object item)
  {
    if (item == null)
      return null;
    Object exact = helpers.get(item.getClass());
    if (exact != null)
      return exact;
    for (Iterator it = helpers.entrySet().iterator(); it.hasNext(); )
    {
      Map.Entry entry = (Map.Entry) it.next();
      if (((Class) entry.getKey()).isInstance(item))
        return entry.getValue();
    }
    return null;
  }
}
