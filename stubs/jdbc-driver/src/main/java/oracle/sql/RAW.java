// Stand-in for the Oracle JDBC driver: a RAW (binary) value.
package oracle.sql;

public class RAW extends Datum
{
  /** An empty RAW. */
  public RAW()
  {
    super(new byte[0]);
  }

  public RAW(byte[] bytes)
  {
    super(bytes);
  }

  public Object toJdbc()
  {
    return getBytes();
  }

  /** The bytes in upper-case hex, two digits each, as the server shows RAW values. */
  public String stringValue()
  {
    StringBuilder sb = new StringBuilder();
    for (byte b : shareBytes())
      sb.append(String.format("%02X", b & 0xff));
    return sb.toString();
  }

  public String toString()
  {
    return stringValue();
  }
}
