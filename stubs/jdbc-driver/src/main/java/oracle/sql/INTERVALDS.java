// Stand-in for the Oracle JDBC driver: an INTERVAL DAY TO SECOND value, held as its text
// (for example +01 02:03:04.500000).
package oracle.sql;

import java.nio.charset.StandardCharsets;

public class INTERVALDS extends Datum
{
  public INTERVALDS(String text)
  {
    super(text.getBytes(StandardCharsets.US_ASCII));
  }

  public INTERVALDS(byte[] bytes)
  {
    super(bytes);
  }

  public Object toJdbc()
  {
    return this;
  }

  public String stringValue()
  {
    return new String(shareBytes(), StandardCharsets.US_ASCII);
  }

  public String toString()
  {
    return stringValue();
  }
}
