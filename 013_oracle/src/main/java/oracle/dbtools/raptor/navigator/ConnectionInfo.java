/*
 * Holds the fixed details of one database connection: its name, the JDBC Connection, the database
 * version, the connection type, and the catalog and schema, all set once in the constructor and
 * only read afterwards.
 */
package oracle.dbtools.raptor.navigator;

import java.sql.Connection;
import java.util.Collections;
import java.util.Map;

import oracle.javatools.util.Version;

public class ConnectionInfo
{
  private String m_cName;
  private Connection m_conn;
  private Version m_version;
  private String m_type;
  private String m_catalog;
  private String m_schema;

  public ConnectionInfo(String cName, Connection conn, Version ver, String type, String cat, String schema)
  {
    m_cName = cName;
    m_conn = conn;
    m_version = ver;
    m_type = type;
    m_catalog = cat;
    m_schema = schema;
  }

  public String getConnectionName() { return m_cName; }
  public Connection getConnection() { return m_conn; }
  public Version getVersion() { return m_version; }
  public String getConnectionType() { return m_type; }
  public String getCatalog() { return m_catalog; }
  public String getSchema() { return m_schema; }
  
  public String[] getSupportedTypesForConnection()
  {
    return null;
  }

  public Map<String, Object> getInitialContext()
  {
    // Collections.emptyMap returns a shared immutable map, so callers cannot add entries to it.
    return Collections.emptyMap();
  }
}
