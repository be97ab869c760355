// Stand-in for the database UI library (oracle.bali.dbUI.db): a second use of a table under another name.
package oracle.bali.dbUI.db;

import java.util.Locale;

public class TableAlias extends Table
{
  private final Table _table;
  private final String _name;
  private final String _displayName;

  public TableAlias(Table table, String name, String displayName)
  {
    _table = table;
    _name = name;
    _displayName = displayName;
  }

  /** The aliased table. */
  public Table getTable()
  {
    return _table;
  }

  public String getName()
  {
    return _name;
  }

  public String getDisplayName(Locale locale)
  {
    return _displayName != null ? _displayName : _name;
  }

  public Schema getSchema()
  {
    return _table.getSchema();
  }

  public int getColumnCount()
  {
    return _table.getColumnCount();
  }

  /** The aliased table's column, seen as belonging to the alias. */
  public Column getColumn(int index)
  {
    if (_columns == null)
      _columns = new Column[_table.getColumnCount()];
    if (_columns[index] == null)
    {
      final Column base = _table.getColumn(index);
      _columns[index] = new Column()
      {
        public String getName()
        {
          return base.getName();
        }

        public String getDisplayName(Locale locale)
        {
          return base.getDisplayName(locale);
        }

        public Table getTable()
        {
          return TableAlias.this;
        }

        public Class getDataType()
        {
          return base.getDataType();
        }
      };
    }
    return _columns[index];
  }

  public int getPrimaryKeyCount()
  {
    return _table.getPrimaryKeyCount();
  }

  public Column getPrimaryKey(int index)
  {
    return getColumn(_table.getPrimaryKey(index).getName());
  }

  public int getUniqueKeyCount()
  {
    return _table.getUniqueKeyCount();
  }

  public Column getUniqueKey(int index)
  {
    return getColumn(_table.getUniqueKey(index).getName());
  }

  /** An alias brings no foreign keys of its own. */
  public int getForeignKeyCount()
  {
    return 0;
  }

  public Relationship getForeignKey(int index)
  {
    throw new IndexOutOfBoundsException(String.valueOf(index));
  }

  private Column[] _columns;
}
