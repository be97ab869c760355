package oracle.jdevimpl.cm.ds.db.insight;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.javatools.db.Database;
import oracle.javatools.db.ora.OracleDatabase;
import oracle.jdeveloper.cm.ds.db.insight.BaseInsightableItem;
import oracle.jdeveloper.cm.ds.db.insight.InsightableDatabase;

/**
 * Code insight over an Oracle database: the schemas (ALL_USERS), the objects
 * of a schema (ALL_OBJECTS) and the columns of a table or view
 * (ALL_TAB_COLUMNS), read from the data dictionary when first asked for over
 * the database's connection.
 */
public final class InsightableOracleDatabase implements InsightableDatabase
{
  private static final String SQL_SCHEMAS =
    "SELECT username FROM sys.all_users ORDER BY username";
  private static final String SQL_OBJECTS =
    "SELECT object_name, object_type FROM sys.all_objects WHERE owner = ? " +
    "AND object_type IN ('PACKAGE', 'PROCEDURE', 'FUNCTION', 'SEQUENCE', 'SYNONYM', " +
    "'TABLE', 'TYPE', 'VIEW') ORDER BY object_type, object_name";
  private static final String SQL_COLUMNS =
    "SELECT column_name FROM sys.all_tab_columns WHERE owner = ? AND table_name = ? " +
    "ORDER BY column_id";

  private final OracleDatabase _db;
  private BaseInsightableItem _tree;
  private volatile boolean _closed;

  public InsightableOracleDatabase(OracleDatabase db)
  {
    _db = db;
  }

  public Database getDatabase()
  {
    return _db;
  }

  public Connection getConnection()
  {
    return _db.getConnection();
  }

  /**
   * The root, with the schemas under it.
   */
  public synchronized BaseInsightableItem buildInsightableObjectTree()
  {
    if (_tree == null)
    {
      _tree = new BaseInsightableItem(null, "", "");
      loadChildren(_tree);
    }
    return _tree;
  }

  public boolean loadChildren(BaseInsightableItem item)
  {
    if (_closed || item.isChildrenLoaded())
    {
      return item.getChildrenIterator().hasNext();
    }
    String type = item.getType();
    boolean found = false;
    try
    {
      if (type == null)
      {
        found = load(item, SQL_SCHEMAS, null, null, "SCHEMA");
      }
      else if ("SCHEMA".equals(type))
      {
        found = load(item, SQL_OBJECTS, item.getName(), null, null);
      }
      else if ("TABLE".equals(type) || "VIEW".equals(type))
      {
        found = load(item, SQL_COLUMNS, item.getSchema(), item.getName(), "COLUMN");
      }
    }
    catch (SQLException e)
    {
      found = false;
    }
    item.setChildrenLoaded(true);
    return found;
  }

  /**
   * Adds an item per row: its name from the first column, its type the one given or else the
   * second column.
   */
  private boolean load(BaseInsightableItem parent, String sql, String bind1, String bind2,
                       String childType)
    throws SQLException
  {
    Connection conn = getConnection();
    if (conn == null)
    {
      return false;
    }
    boolean found = false;
    synchronized (conn)
    {
      PreparedStatement stmt = conn.prepareStatement(sql);
      try
      {
        if (bind1 != null)
        {
          stmt.setString(1, bind1);
        }
        if (bind2 != null)
        {
          stmt.setString(2, bind2);
        }
        ResultSet rs = stmt.executeQuery();
        try
        {
          String schema = "SCHEMA".equals(childType) ? "" : (bind1 != null ? bind1 : "");
          while (!_closed && rs.next())
          {
            String name = rs.getString(1);
            String type = childType != null ? childType : rs.getString(2);
            parent.putChild(new BaseInsightableItem(type, "SCHEMA".equals(type) ? name : schema,
                                                    name));
            found = true;
          }
        }
        finally
        {
          rs.close();
        }
      }
      finally
      {
        stmt.close();
      }
    }
    return found;
  }

  /**
   * Stops any loading; the connection belongs to the database and stays open.
   */
  public void close()
  {
    _closed = true;
  }
}
