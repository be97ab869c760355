// Stand-in for the Oracle JDBC driver's database server: the server functions the code's SQL calls
// that H2 lacks, made H2 functions (CREATE ALIAS) by dictionary.sql.
package oracle.jdbc.driver;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.TimeZone;

public class Dictionary
{
  private Dictionary()
  {
  }

  /**
   * SYS_CONTEXT('USERENV', name): the session's schema (CURRENT_SCHEMA), user (CURRENT_USER,
   * SESSION_USER) or database (DB_NAME); null for other names.
   */
  public static String sysContext(Connection conn, String namespace, String name) throws SQLException
  {
    if (!"USERENV".equalsIgnoreCase(namespace) || name == null)
      return null;
    switch (name.toUpperCase())
    {
      case "CURRENT_SCHEMA":
        return conn.getSchema();
      case "CURRENT_USER":
      case "SESSION_USER":
        return conn.getMetaData().getUserName();
      case "DB_NAME":
        return conn.getCatalog();
      default:
        return null;
    }
  }

  /** USERENV('SESSIONID'): the session's id; null for other names. */
  public static String userenv(Connection conn, String name) throws SQLException
  {
    if (!"SESSIONID".equalsIgnoreCase(name))
      return null;
    try (java.sql.Statement st = conn.createStatement(); java.sql.ResultSet rs = st.executeQuery("SELECT SESSION_ID()"))
    {
      rs.next();
      return rs.getString(1);
    }
  }

  /** TZ_OFFSET(zone): the zone's offset from UTC now, as +HH:MM; an offset is returned as given. */
  public static String tzOffset(String zone)
  {
    if (zone == null)
      return null;
    if (zone.matches("[+-]\\d{1,2}:\\d{2}"))
      return zone;
    return offset(TimeZone.getTimeZone(zone));
  }

  /** The zone's offset from UTC now, as +HH:MM. */
  static String offset(TimeZone zone)
  {
    int minutes = zone.getOffset(System.currentTimeMillis()) / 60000;
    return String.format("%s%02d:%02d", minutes < 0 ? "-" : "+", Math.abs(minutes) / 60, Math.abs(minutes) % 60);
  }
}
