// Stand-in for the bali property inspector library: only the members this project calls.
package oracle.bali.inspector.multi;

import java.util.EventObject;

/**
 * Items added (type 0), about to be removed (1) or removed (2) at a range of a selection model.
 */
public class SelectionEvent extends EventObject
{
  public static final int ITEMS_ADDED = 0;
  public static final int ITEMS_REMOVING = 1;
  public static final int ITEMS_REMOVED = 2;

  public SelectionEvent(SelectionModel source, int type, int firstIndex, int count)
  {
    super(source);
    _type = type;
    _firstIndex = firstIndex;
    _count = count;
  }

  public int getType()
  {
    return _type;
  }

  public int getFirstIndex()
  {
    return _firstIndex;
  }

  public int getCount()
  {
    return _count;
  }

  private final int _type;
  private final int _firstIndex;
  private final int _count;
}
