// Stand-in for the Oracle JDBC driver: a TIMESTAMP WITH LOCAL TIME ZONE value, the TIMESTAMP byte
// form taken in the database's time zone and shown in the session's.
package oracle.sql;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.TimeZone;

import oracle.jdbc.OracleConnection;

public class TIMESTAMPLTZ extends Datum
{
  public TIMESTAMPLTZ(byte[] bytes)
  {
    super(bytes);
  }

  public TIMESTAMPLTZ(Connection conn, Timestamp ts)
  {
    super(TIMESTAMP.toBytes(ts, TimeZone.getDefault(), true));
  }

  public Timestamp timestampValue()
  {
    return TIMESTAMP.toTimestamp(shareBytes(), TimeZone.getDefault());
  }

  public Object toJdbc()
  {
    return timestampValue();
  }

  /** The value in the session's time zone (the connection's, else this machine's). */
  public String stringValue(Connection conn) throws SQLException
  {
    String zone = conn instanceof OracleConnection ? ((OracleConnection)conn).getSessionTimeZone() : null;
    java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    f.setTimeZone(zone == null ? TimeZone.getDefault() : TimeZone.getTimeZone(zone.matches("[+-].*") ? "GMT" + zone : zone));
    Timestamp ts = timestampValue();
    return f.format(ts) + "." + ts.getNanos() / 100000000;
  }
}
