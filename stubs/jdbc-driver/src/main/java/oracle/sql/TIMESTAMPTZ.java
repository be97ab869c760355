// Stand-in for the Oracle JDBC driver: a TIMESTAMP WITH TIME ZONE value in the server's 13-byte
// form: the TIMESTAMP bytes in UTC, then the zone, either a region id (top bit set, ZONEIDMAP) or
// the offset as hours+20 and minutes+60.
package oracle.sql;

import java.sql.Connection;
import java.sql.Timestamp;
import java.util.TimeZone;

public class TIMESTAMPTZ extends Datum
{
  private static final TimeZone UTC = TimeZone.getTimeZone("UTC");

  public TIMESTAMPTZ(byte[] bytes)
  {
    super(bytes);
  }

  /** ts in zone (a region name or an offset such as +05:30). */
  public TIMESTAMPTZ(Connection conn, Timestamp ts, String zone)
  {
    super(toBytes(ts, zone));
  }

  private static byte[] toBytes(Timestamp ts, String zone)
  {
    byte[] utc = TIMESTAMP.toBytes(ts, UTC, true);
    byte[] b = new byte[13];
    System.arraycopy(utc, 0, b, 0, utc.length);
    int id = ZONEIDMAP.getID(zone);
    if (id != ZONEIDMAP.INV_ZONEID)
    {
      b[11] = (byte)(0x80 | ((id & 0x1FC0) >> 6));
      b[12] = (byte)((id & 0x3F) << 2);
    }
    else
    {
      int minutes = TimeZone.getTimeZone(zone.matches("[+-].*") ? "GMT" + zone : zone).getOffset(ts.getTime()) / 60000;
      b[11] = (byte)(minutes / 60 + 20);
      b[12] = (byte)(minutes % 60 + 60);
    }
    return b;
  }

  /** The zone: a region name or an offset such as +05:30. */
  public String getZone()
  {
    byte[] b = shareBytes();
    if ((b[11] & 0x80) != 0)
      return ZONEIDMAP.getRegion(((b[11] & 0x7F) << 6) + ((b[12] & 0xFC) >> 2));
    int h = b[11] - 20;
    int m = b[12] - 60;
    int total = h * 60 + m;
    return String.format("%s%02d:%02d", total < 0 ? "-" : "+", Math.abs(total) / 60, Math.abs(total) % 60);
  }

  public Timestamp timestampValue()
  {
    return TIMESTAMP.toTimestamp(shareBytes(), UTC);
  }

  public Object toJdbc()
  {
    return timestampValue();
  }

  /** The value in its own zone, followed by the zone. */
  public String stringValue(Connection conn)
  {
    String zone = getZone();
    java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    f.setTimeZone(TimeZone.getTimeZone(zone.matches("[+-].*") ? "GMT" + zone : zone));
    Timestamp ts = timestampValue();
    return f.format(ts) + "." + ts.getNanos() / 100000000 + " " + zone;
  }
}
