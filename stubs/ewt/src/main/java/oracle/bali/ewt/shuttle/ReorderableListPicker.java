// Stand-in for the EWT widget library: a list shuttle side whose items can be reordered.
package oracle.bali.ewt.shuttle;

import javax.swing.DefaultListModel;
import javax.swing.JList;

/**
 * A list side whose selected items can be moved up and down.
 */
public class ReorderableListPicker extends ListPicker
{
  public ReorderableListPicker(JList list)
  {
    super(list);
  }

  /**
   * Moves each selected item one place up (down when up is false); false
   * when nothing could move.
   */
  public boolean moveSelectedItems(boolean up)
  {
    JList list = getList();
    if (!(list.getModel() instanceof DefaultListModel))
    {
      return false;
    }
    DefaultListModel model = (DefaultListModel)list.getModel();
    int[] sel = list.getSelectedIndices();
    if (sel.length == 0 || (up && sel[0] == 0) ||
        (!up && sel[sel.length - 1] == model.getSize() - 1))
    {
      return false;
    }
    int step = up ? -1 : 1;
    int start = up ? 0 : sel.length - 1;
    for (int k = 0; k < sel.length; k++)
    {
      int i = sel[up ? k : start - k];
      Object value = model.remove(i);
      model.add(i + step, value);
    }
    for (int k = 0; k < sel.length; k++)
    {
      sel[k] += step;
    }
    list.setSelectedIndices(sel);
    return true;
  }
}
