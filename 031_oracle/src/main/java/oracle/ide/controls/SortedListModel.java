package oracle.ide.controls;

import javax.swing.DefaultListModel;

/**
 * A list model that keeps its items ordered by their string form, ignoring case.
 */
public class SortedListModel extends DefaultListModel
{
  public void addElement(Object item)
  {
    int i = 0;
    while (i < getSize() &&
           String.valueOf(getElementAt(i)).compareToIgnoreCase(String.valueOf(item)) <= 0)
      i++;
    insertElementAt(item, i);
  }
}
