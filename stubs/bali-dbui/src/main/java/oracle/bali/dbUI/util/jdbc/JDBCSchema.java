// Stand-in for the database UI library (oracle.bali.dbUI.util.jdbc): a schema of a JDBC database.
package oracle.bali.dbUI.util.jdbc;

import java.sql.Connection;

import oracle.bali.dbUI.db.Database;
import oracle.bali.dbUI.db.Schema;

public class JDBCSchema extends Schema
{
  private final Connection _connection;
  private final Database _database;
  private final String _name;

  public JDBCSchema(Connection connection, Database database, String name)
  {
    _connection = connection;
    _database = database;
    _name = name;
  }

  public String getName()
  {
    return _name;
  }

  public Database getDatabase()
  {
    return _database;
  }

  Connection getConnection()
  {
    return _connection;
  }

  public boolean equals(Object o)
  {
    return o instanceof JDBCSchema && String.valueOf(_name).equals(String.valueOf(((JDBCSchema)o)._name));
  }

  public int hashCode()
  {
    return String.valueOf(_name).hashCode();
  }
}
