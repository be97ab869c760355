// Stand-in for the Oracle JDBC driver: the driver's connection type, a java.sql.Connection with the
// session time zone the driver adds.
package oracle.jdbc;

import java.sql.Connection;
import java.sql.SQLException;

public interface OracleConnection extends Connection
{
  /** The session time zone, or null when none has been set. */
  String getSessionTimeZone();

  /** Sets the session time zone, a region name or an offset such as 05:30. */
  void setSessionTimeZone(String zone) throws SQLException;

  /** Whether the metadata calls also report the objects synonyms stand for. */
  void setIncludeSynonyms(boolean include);
}
