// Stand-in for the Oracle JDBC driver: a ROWID, the address of a row, held as its text.
package oracle.sql;

import java.nio.charset.StandardCharsets;

public class ROWID extends Datum implements java.sql.RowId
{
  public ROWID(byte[] bytes)
  {
    super(bytes);
  }

  public ROWID(String text)
  {
    super(text.getBytes(StandardCharsets.US_ASCII));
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
