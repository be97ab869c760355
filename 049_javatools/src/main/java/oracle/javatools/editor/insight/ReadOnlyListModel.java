/*
 * Serves an array, held as given rather than copied, as a list model.
 */
package oracle.javatools.editor.insight;

import javax.swing.AbstractListModel;

/**
 * A list model over a fixed array.
 */
public class ReadOnlyListModel<T> extends AbstractListModel
{
  private final T[] _items;

  public ReadOnlyListModel(T[] items)
  {
    _items = items;
  }

  public int getSize()
  {
    // A null array reads as an empty list.
    return _items != null ? _items.length : 0;
  }

  public T getElementAt(int index)
  {
    return _items[index];
  }
}
