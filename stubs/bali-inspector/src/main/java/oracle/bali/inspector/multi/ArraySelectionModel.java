// Stand-in for the bali property inspector library: only the members this project calls.
package oracle.bali.inspector.multi;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A SelectionModel over a fixed list of items.
 */
public class ArraySelectionModel implements SelectionModel
{
  public ArraySelectionModel(Collection items)
  {
    _items = new ArrayList<Object>(items);
  }

  public int getSelectedItemCount()
  {
    return _items.size();
  }

  public Object getSelectedItem(int index)
  {
    return _items.get(index);
  }

  public void addSelectionListener(SelectionListener listener)
  {
    _listeners.add(listener);
  }

  public void removeSelectionListener(SelectionListener listener)
  {
    _listeners.remove(listener);
  }

  public SelectionModel copyContents()
  {
    return new ArraySelectionModel(_items);
  }

  private final List<Object> _items;
  private final List<SelectionListener> _listeners =
    new CopyOnWriteArrayList<SelectionListener>();
}
