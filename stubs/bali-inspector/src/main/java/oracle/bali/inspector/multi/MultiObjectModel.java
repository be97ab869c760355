// Stand-in for the bali property inspector library: only the members this project calls.
package oracle.bali.inspector.multi;

import oracle.bali.inspector.PropertyModel;

/**
 * Shows the property models of a selection as one: the rows are those of the first selected
 * model, and a value set is set on the matching row of every selected model.
 */
public abstract class MultiObjectModel extends PropertyModel
{
  protected MultiObjectModel()
  {
  }

  public void setSelectionModel(SelectionModel selectionModel)
  {
    if (_selectionModel != null)
      _selectionModel.removeSelectionListener(_listener);
    _selectionModel = selectionModel;
    if (selectionModel != null)
      selectionModel.addSelectionListener(_listener);
    invalidateValueData();
  }

  public SelectionModel getSelectionModel()
  {
    return _selectionModel;
  }

  public Object[] getColumnMapping()
  {
    PropertyModel first = _first();
    return first != null ? first.getColumnMapping() : new Object[0];
  }

  public int getRowCount()
  {
    PropertyModel first = _first();
    return first != null ? first.getRowCount() : 0;
  }

  public Object getValueAt(int rowIndex, int columnIndex)
  {
    return _first().getValueAt(rowIndex, columnIndex);
  }

  /**
   * Sets the value on the first model's row and on the row with the same property ID in each
   * other selected model.
   */
  public void setValueAt(Object value, int rowIndex, int columnIndex)
  {
    PropertyModel first = _first();
    Object id = first.getValueAt(rowIndex, first.getColumnIndex(COLUMN_ID));
    first.setValueAt(value, rowIndex, columnIndex);
    for (int i = 1; i < _selectionModel.getSelectedItemCount(); i++)
    {
      PropertyModel model = (PropertyModel)_selectionModel.getSelectedItem(i);
      for (int row = 0; row < model.getRowCount(); row++)
      {
        if (model.isMatchingPropertyID(id, row))
        {
          model.setValueAt(value, row, columnIndex);
          break;
        }
      }
    }
    fireTableRowsUpdated(rowIndex, rowIndex);
  }

  /**
   * Tells the table that every value may have changed.
   */
  public void invalidateValueData()
  {
    fireTableDataChanged();
  }

  private PropertyModel _first()
  {
    if (_selectionModel == null || _selectionModel.getSelectedItemCount() == 0)
      return null;
    return (PropertyModel)_selectionModel.getSelectedItem(0);
  }

  private SelectionModel _selectionModel;

  private final SelectionListener _listener = new SelectionListener()
  {
    public void itemsAdded(SelectionEvent e)
    {
      invalidateValueData();
    }

    public void itemsRemoving(SelectionEvent e)
    {
    }

    public void itemsRemoved(SelectionEvent e)
    {
      invalidateValueData();
    }
  };
}
