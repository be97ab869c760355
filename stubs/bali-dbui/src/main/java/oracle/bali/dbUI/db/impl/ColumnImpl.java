// Stand-in for the database UI library (oracle.bali.dbUI.db.impl): a column given by its values.
package oracle.bali.dbUI.db.impl;

import java.util.Locale;

import oracle.bali.dbUI.db.Column;
import oracle.bali.dbUI.db.Table;

public class ColumnImpl extends Column
{
  private final String _name;
  private final String _displayName;
  private final Class _dataType;
  private final Table _table;

  public ColumnImpl(String name, String displayName, Class dataType, Table table)
  {
    _name = name;
    _displayName = displayName;
    _dataType = dataType;
    _table = table;
  }

  public String getName()
  {
    return _name;
  }

  public String getDisplayName(Locale locale)
  {
    return _displayName != null ? _displayName : _name;
  }

  public Class getDataType()
  {
    return _dataType;
  }

  public Table getTable()
  {
    return _table;
  }
}
