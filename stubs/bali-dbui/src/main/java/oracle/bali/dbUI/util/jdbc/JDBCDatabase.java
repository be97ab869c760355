// Stand-in for the database UI library (oracle.bali.dbUI.util.jdbc): a database reached over a JDBC connection.
package oracle.bali.dbUI.util.jdbc;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Locale;

import oracle.bali.dbUI.db.Database;

public class JDBCDatabase implements Database
{
  private final Connection _connection;

  public JDBCDatabase(Connection connection)
  {
    _connection = connection;
  }

  public Connection getConnection()
  {
    return _connection;
  }

  /** The connection's URL. */
  public String getName()
  {
    try
    {
      return getConnection().getMetaData().getURL();
    }
    catch (SQLException e)
    {
      return String.valueOf(getConnection());
    }
  }

  public String getDisplayName(Locale locale)
  {
    return getName();
  }
}
