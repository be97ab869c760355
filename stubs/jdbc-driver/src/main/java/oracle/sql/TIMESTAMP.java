// Stand-in for the Oracle JDBC driver: a TIMESTAMP value in the server's byte form (7 bytes, 11
// with fractional seconds: century+100, year+100, month, day, hour+1, minute+1, second+1, then the
// nanoseconds big-endian).
package oracle.sql;

import java.sql.Timestamp;
import java.util.Calendar;
import java.util.TimeZone;

public class TIMESTAMP extends Datum
{
  public TIMESTAMP(byte[] bytes)
  {
    super(bytes);
  }

  public TIMESTAMP(Timestamp ts)
  {
    super(toBytes(ts, TimeZone.getDefault(), true));
  }

  public Timestamp timestampValue()
  {
    return toTimestamp(shareBytes(), TimeZone.getDefault());
  }

  public Object toJdbc()
  {
    return timestampValue();
  }

  /** As java.sql.Timestamp prints it: 2024-01-31 13:45:00.0. */
  public String stringValue()
  {
    return timestampValue().toString();
  }

  public String toString()
  {
    return stringValue();
  }

  /** The byte form of ts taken in zone; nanoseconds only when withNanos and not 0. */
  static byte[] toBytes(Timestamp ts, TimeZone zone, boolean withNanos)
  {
    Calendar cal = Calendar.getInstance(zone);
    cal.setTime(ts);
    int nanos = ts.getNanos();
    byte[] b = new byte[withNanos && nanos != 0 ? 11 : 7];
    int year = cal.get(Calendar.YEAR);
    b[0] = (byte)(year / 100 + 100);
    b[1] = (byte)(year % 100 + 100);
    b[2] = (byte)(cal.get(Calendar.MONTH) + 1);
    b[3] = (byte)cal.get(Calendar.DAY_OF_MONTH);
    b[4] = (byte)(cal.get(Calendar.HOUR_OF_DAY) + 1);
    b[5] = (byte)(cal.get(Calendar.MINUTE) + 1);
    b[6] = (byte)(cal.get(Calendar.SECOND) + 1);
    if (b.length == 11)
    {
      b[7] = (byte)(nanos >> 24);
      b[8] = (byte)(nanos >> 16);
      b[9] = (byte)(nanos >> 8);
      b[10] = (byte)nanos;
    }
    return b;
  }

  /** The instant the first 7 (or 11) bytes name, read in zone. */
  static Timestamp toTimestamp(byte[] b, TimeZone zone)
  {
    Calendar cal = Calendar.getInstance(zone);
    cal.clear();
    cal.set(((b[0] & 0xff) - 100) * 100 + ((b[1] & 0xff) - 100), b[2] - 1, b[3], b[4] - 1, b[5] - 1, b[6] - 1);
    Timestamp ts = new Timestamp(cal.getTimeInMillis());
    if (b.length >= 11)
      ts.setNanos(((b[7] & 0xff) << 24) | ((b[8] & 0xff) << 16) | ((b[9] & 0xff) << 8) | (b[10] & 0xff));
    return ts;
  }
}
