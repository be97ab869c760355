package oracle.ide.inspector;

import oracle.bali.inspector.PropertyModel;
import oracle.bali.inspector.multi.MultiObjectModel;
import oracle.bali.inspector.multi.SelectionModel;

/**
 * The property model the inspector shows for a selection of several IDE objects.
 */
public class IdeMultiObjectModel extends MultiObjectModel
{
  public IdeMultiObjectModel()
  {
  }

  /**
   * @return true when the selected objects hold different values for the row's property
   */
  public boolean isDataConflicting(int columnIndex, int rowIndex)
  {
    SelectionModel selection = getSelectionModel();
    if (selection == null || selection.getSelectedItemCount() < 2)
      return false;
    PropertyModel first = (PropertyModel)selection.getSelectedItem(0);
    Object id = first.getValueAt(rowIndex, first.getColumnIndex(COLUMN_ID));
    Object value = first.getValueAt(rowIndex, columnIndex);
    for (int i = 1; i < selection.getSelectedItemCount(); i++)
    {
      PropertyModel model = (PropertyModel)selection.getSelectedItem(i);
      for (int row = 0; row < model.getRowCount(); row++)
      {
        if (model.isMatchingPropertyID(id, row))
        {
          Object other = model.getValueAt(row, columnIndex);
          if (value == null ? other != null : !value.equals(other))
            return true;
          break;
        }
      }
    }
    return false;
  }
}
