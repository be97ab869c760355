package oracle.ide.controls;

import java.util.Comparator;

import javax.swing.DefaultComboBoxModel;

/**
 * A combo box model that keeps its items in order: added items go to their sorted place.
 * Items are ordered by their string form, ignoring case, unless a comparator is given.
 */
public class SortedComboBoxModel extends DefaultComboBoxModel
{
  private final Comparator _comparator;

  public SortedComboBoxModel()
  {
    this(null);
  }

  public SortedComboBoxModel(Comparator comparator)
  {
    _comparator = comparator;
  }

  public void addElement(Object item)
  {
    int i = 0;
    while (i < getSize() && compare(getElementAt(i), item) <= 0)
      i++;
    insertElementAt(item, i);
    // As the base model does, the first item added to an empty model is selected.
    if (getSize() == 1 && getSelectedItem() == null && item != null)
      setSelectedItem(item);
  }

  private int compare(Object a, Object b)
  {
    if (_comparator != null)
      return _comparator.compare(a, b);
    return String.valueOf(a).compareToIgnoreCase(String.valueOf(b));
  }
}
