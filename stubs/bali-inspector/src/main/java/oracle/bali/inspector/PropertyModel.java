// Stand-in for the bali property inspector library: only the members this project calls.
package oracle.bali.inspector;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Comparator;
import java.util.Locale;

import javax.swing.table.AbstractTableModel;

/**
 * Table of the properties of an inspected object: one row per property, one column per kind of
 * information, identified by the column IDs of getColumnMapping. The value column is the
 * editable one.
 */
public abstract class PropertyModel extends AbstractTableModel
{
  public static final Object COLUMN_ID = "oracle.bali.inspector.PropertyModel.COLUMN_ID";
  public static final Object COLUMN_NAME = "oracle.bali.inspector.PropertyModel.COLUMN_NAME";
  public static final Object COLUMN_DISPLAY_NAME =
    "oracle.bali.inspector.PropertyModel.COLUMN_DISPLAY_NAME";
  public static final Object COLUMN_VALUE = "oracle.bali.inspector.PropertyModel.COLUMN_VALUE";
  public static final Object COLUMN_EDITOR_FACTORY =
    "oracle.bali.inspector.PropertyModel.COLUMN_EDITOR_FACTORY";
  public static final Object COLUMN_GROUP = "oracle.bali.inspector.PropertyModel.COLUMN_GROUP";
  public static final Object COLUMN_IS_EXPERT =
    "oracle.bali.inspector.PropertyModel.COLUMN_IS_EXPERT";
  public static final Object COLUMN_IS_WRITABLE =
    "oracle.bali.inspector.PropertyModel.COLUMN_IS_WRITABLE";

  /**
   * What getPropertyByID gives for an unknown property.
   */
  public static final Object DOES_NOT_EXIST = new Object();

  /**
   * @return the column IDs, in column order
   */
  public abstract Object[] getColumnMapping();

  public int getColumnCount()
  {
    return getColumnMapping().length;
  }

  /**
   * @return the index of the column, or -1
   */
  public int getColumnIndex(Object columnID)
  {
    Object[] mapping = getColumnMapping();
    for (int i = 0; i < mapping.length; i++)
    {
      if (mapping[i] == columnID || mapping[i].equals(columnID))
        return i;
    }
    return -1;
  }

  /**
   * @return the row's value in the column with the ID, or null when the model has no such column
   */
  public Object getData(Object columnID, int rowIndex)
  {
    int col = getColumnIndex(columnID);
    return col < 0 ? null : getValueAt(rowIndex, col);
  }

  /**
   * @return true when the row's value in the column is Boolean.TRUE
   */
  public boolean getBooleanData(int columnIndex, int rowIndex)
  {
    return Boolean.TRUE.equals(getValueAt(rowIndex, columnIndex));
  }

  public boolean getBooleanData(Object columnID, int rowIndex)
  {
    return Boolean.TRUE.equals(getData(columnID, rowIndex));
  }

  public boolean isCellEditable(int rowIndex, int columnIndex)
  {
    return columnIndex == getColumnIndex(COLUMN_VALUE);
  }

  /**
   * @return the value in the column of the row whose ID is the property ID, or DOES_NOT_EXIST
   */
  public Object getPropertyByID(int columnIndex, Object propertyID)
  {
    int idColumn = getColumnIndex(COLUMN_ID);
    for (int row = 0; row < getRowCount(); row++)
    {
      Object id = getValueAt(row, idColumn);
      if (propertyID == null ? id == null : propertyID.equals(id))
        return getValueAt(row, columnIndex);
    }
    return DOES_NOT_EXIST;
  }

  /**
   * @return true when the row's ID is the given ID
   */
  public boolean isMatchingPropertyID(Object id, int rowIndex)
  {
    if (rowIndex < 0 || rowIndex >= getRowCount())
      return false;
    Object rowId = getValueAt(rowIndex, getColumnIndex(COLUMN_ID));
    return id == null ? rowId == null : id.equals(rowId);
  }

  /**
   * @return the order of the rows as shown, or null for model order
   */
  public Comparator getRowComparator()
  {
    return null;
  }

  public String getTargetDisplayName()
  {
    return null;
  }

  public Locale getLocale()
  {
    return _locale != null ? _locale : Locale.getDefault();
  }

  public void setLocale(Locale locale)
  {
    _locale = locale;
  }

  /**
   * Called around a batch of reads.
   */
  public void startRead()
  {
  }

  public void stopRead()
  {
  }

  /**
   * Releases the model.
   */
  public void dispose()
  {
    disposeModel();
  }

  /**
   * Releases what subclasses hold.
   */
  public void disposeModel()
  {
  }

  public void addPropertyChangeListener(PropertyChangeListener listener)
  {
    _changeSupport.addPropertyChangeListener(listener);
  }

  public void removePropertyChangeListener(PropertyChangeListener listener)
  {
    _changeSupport.removePropertyChangeListener(listener);
  }

  protected void firePropertyChanged(String name, Object oldValue, Object newValue)
  {
    _changeSupport.firePropertyChange(name, oldValue, newValue);
  }

  private final PropertyChangeSupport _changeSupport = new PropertyChangeSupport(this);
  private Locale _locale;
}
