// Stand-in for the database UI library (oracle.bali.dbUI.util.jdbc): a table read from the JDBC metadata of its connection:
// columns, primary key, unique indexes and foreign keys are read on first use.
package oracle.bali.dbUI.util.jdbc;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Logger;

import oracle.bali.dbUI.db.Column;
import oracle.bali.dbUI.db.DynamicRelationship;
import oracle.bali.dbUI.db.Relationship;
import oracle.bali.dbUI.db.Schema;
import oracle.bali.dbUI.db.Table;

public class JDBCTable extends Table
{
  private final Connection _connection;
  private final Schema _schema;
  private final String _name;
  private List<Column> _columns;
  private List<Column> _primaryKey;
  private List<Column> _uniqueKeys;
  private List<Relationship> _foreignKeys;

  public JDBCTable(Connection connection, Schema schema, String name)
  {
    _connection = connection;
    _schema = schema;
    _name = name;
  }

  public String getName()
  {
    return _name;
  }

  public String getDisplayName(Locale locale)
  {
    return _name;
  }

  public Schema getSchema()
  {
    return _schema;
  }

  public int getColumnCount()
  {
    return _columns().size();
  }

  public Column getColumn(int index)
  {
    return _columns().get(index);
  }

  public int getPrimaryKeyCount()
  {
    _keys();
    return _primaryKey.size();
  }

  public Column getPrimaryKey(int index)
  {
    _keys();
    return _primaryKey.get(index);
  }

  public int getUniqueKeyCount()
  {
    _keys();
    return _uniqueKeys.size();
  }

  public Column getUniqueKey(int index)
  {
    _keys();
    return _uniqueKeys.get(index);
  }

  public int getForeignKeyCount()
  {
    _foreignKeys();
    return _foreignKeys.size();
  }

  public Relationship getForeignKey(int index)
  {
    _foreignKeys();
    return _foreignKeys.get(index);
  }

  /** Tables are the same when schema and name are. */
  public boolean equals(Object o)
  {
    if (!(o instanceof JDBCTable))
      return false;
    JDBCTable t = (JDBCTable)o;
    return _name.equals(t._name) && String.valueOf(_schemaName()).equals(String.valueOf(t._schemaName()));
  }

  public int hashCode()
  {
    return _name.hashCode();
  }

  private String _schemaName()
  {
    return _schema != null ? _schema.getName() : null;
  }

  private List<Column> _columns()
  {
    if (_columns == null)
    {
      _columns = new ArrayList<Column>();
      try
      {
        ResultSet rs = _connection.getMetaData().getColumns(null, _schemaName(), _name, null);
        try
        {
          while (rs.next())
            _columns.add(new JDBCColumn(rs.getString("COLUMN_NAME"), _javaType(rs.getInt("DATA_TYPE"))));
        }
        finally
        {
          rs.close();
        }
      }
      catch (SQLException e)
      {
        _LOG.warning("cannot read columns of " + _name + ": " + e.getMessage());
      }
    }
    return _columns;
  }

  private void _keys()
  {
    if (_primaryKey != null)
      return;
    _primaryKey = new ArrayList<Column>();
    _uniqueKeys = new ArrayList<Column>();
    try
    {
      DatabaseMetaData md = _connection.getMetaData();
      Map<Short, Column> pk = new java.util.TreeMap<Short, Column>();
      ResultSet rs = md.getPrimaryKeys(null, _schemaName(), _name);
      try
      {
        while (rs.next())
        {
          Column c = getColumn(rs.getString("COLUMN_NAME"));
          if (c != null)
            pk.put(rs.getShort("KEY_SEQ"), c);
        }
      }
      finally
      {
        rs.close();
      }
      _primaryKey.addAll(pk.values());
      rs = md.getIndexInfo(null, _schemaName(), _name, true, true);
      try
      {
        while (rs.next())
        {
          Column c = rs.getString("COLUMN_NAME") != null ? getColumn(rs.getString("COLUMN_NAME")) : null;
          if (c != null && !_uniqueKeys.contains(c) && !_primaryKey.contains(c))
            _uniqueKeys.add(c);
        }
      }
      finally
      {
        rs.close();
      }
    }
    catch (SQLException e)
    {
      _LOG.warning("cannot read keys of " + _name + ": " + e.getMessage());
    }
  }

  private void _foreignKeys()
  {
    if (_foreignKeys != null)
      return;
    _foreignKeys = new ArrayList<Relationship>();
    try
    {
      // one entry per constraint, in key order
      Map<String, List<String[]>> keys = new LinkedHashMap<String, List<String[]>>();
      ResultSet rs = _connection.getMetaData().getImportedKeys(null, _schemaName(), _name);
      try
      {
        while (rs.next())
        {
          String fk = rs.getString("FK_NAME") + "/" + rs.getString("PKTABLE_SCHEM") + "." + rs.getString("PKTABLE_NAME");
          if (!keys.containsKey(fk))
            keys.put(fk, new ArrayList<String[]>());
          keys.get(fk).add(new String[] { rs.getString("FKCOLUMN_NAME"), rs.getString("PKTABLE_SCHEM"),
                                          rs.getString("PKTABLE_NAME"), rs.getString("PKCOLUMN_NAME") });
        }
      }
      finally
      {
        rs.close();
      }
      for (List<String[]> parts : keys.values())
      {
        String[] first = parts.get(0);
        Schema s = _schema != null && String.valueOf(first[1]).equals(String.valueOf(_schemaName())) ? _schema
          : new JDBCSchema(_connection, _schema != null ? _schema.getDatabase() : null, first[1]);
        Table ref = first[2].equals(_name) && s == _schema ? this : new JDBCTable(_connection, s, first[2]);
        Column[] cols = new Column[parts.size()];
        Column[] refCols = new Column[parts.size()];
        for (int i = 0; i < cols.length; i++)
        {
          cols[i] = getColumn(parts.get(i)[0]);
          refCols[i] = ref.getColumn(parts.get(i)[3]);
        }
        if (!java.util.Arrays.asList(cols).contains(null) && !java.util.Arrays.asList(refCols).contains(null))
          _foreignKeys.add(new DynamicRelationship(cols, refCols, Relationship.EQUAL));
      }
    }
    catch (SQLException e)
    {
      _LOG.warning("cannot read foreign keys of " + _name + ": " + e.getMessage());
    }
  }

  private static Class _javaType(int sqlType)
  {
    switch (sqlType)
    {
      case Types.CHAR:
      case Types.VARCHAR:
      case Types.LONGVARCHAR:
      case Types.NCHAR:
      case Types.NVARCHAR:
      case Types.LONGNVARCHAR:
      case Types.CLOB:
      case Types.NCLOB:
        return String.class;
      case Types.NUMERIC:
      case Types.DECIMAL:
        return BigDecimal.class;
      case Types.TINYINT:
      case Types.SMALLINT:
      case Types.INTEGER:
        return Integer.class;
      case Types.BIGINT:
        return Long.class;
      case Types.REAL:
      case Types.FLOAT:
      case Types.DOUBLE:
        return Double.class;
      case Types.DATE:
        return java.sql.Date.class;
      case Types.TIME:
        return java.sql.Time.class;
      case Types.TIMESTAMP:
        return java.sql.Timestamp.class;
      case Types.BIT:
      case Types.BOOLEAN:
        return Boolean.class;
      default:
        return Object.class;
    }
  }

  private class JDBCColumn extends Column
  {
    private final String _colName;
    private final Class _type;

    JDBCColumn(String name, Class type)
    {
      _colName = name;
      _type = type;
    }

    public String getName()
    {
      return _colName;
    }

    public Table getTable()
    {
      return JDBCTable.this;
    }

    public Class getDataType()
    {
      return _type;
    }
  }

  private static final Logger _LOG = Logger.getLogger(JDBCTable.class.getName());
}
