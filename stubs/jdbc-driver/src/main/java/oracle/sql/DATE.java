// Stand-in for the Oracle JDBC driver: a DATE value (date and time to the second) in the server's
// 7-byte form, the layout of TIMESTAMP without fractional seconds.
package oracle.sql;

import java.sql.Time;
import java.sql.Timestamp;
import java.util.TimeZone;

public class DATE extends Datum
{
  public DATE()
  {
    this(new Timestamp(System.currentTimeMillis()));
  }

  public DATE(byte[] bytes)
  {
    super(bytes);
  }

  public DATE(java.sql.Date date)
  {
    super(TIMESTAMP.toBytes(new Timestamp(date.getTime()), TimeZone.getDefault(), false));
  }

  public DATE(java.util.Date date)
  {
    super(TIMESTAMP.toBytes(new Timestamp(date.getTime()), TimeZone.getDefault(), false));
  }

  public DATE(Time time)
  {
    super(TIMESTAMP.toBytes(new Timestamp(time.getTime()), TimeZone.getDefault(), false));
  }

  public DATE(Timestamp ts)
  {
    super(TIMESTAMP.toBytes(ts, TimeZone.getDefault(), false));
  }

  public java.sql.Date dateValue()
  {
    return new java.sql.Date(timestampValue().getTime());
  }

  public Timestamp timestampValue()
  {
    return TIMESTAMP.toTimestamp(shareBytes(), TimeZone.getDefault());
  }

  public Object toJdbc()
  {
    return timestampValue();
  }

  /** As java.sql.Timestamp prints it, without fractions: 2024-01-31 13:45:00. */
  public String stringValue()
  {
    String s = timestampValue().toString();
    return s.substring(0, s.indexOf('.'));
  }

  public String toString()
  {
    return stringValue();
  }
}
