// Stand-in for the Oracle JDBC driver: a character value (CHAR, VARCHAR2, NCHAR ...), held as its
// text in UTF-8.
package oracle.sql;

import java.nio.charset.StandardCharsets;

public class CHAR extends Datum
{
  public CHAR(String text)
  {
    super(text.getBytes(StandardCharsets.UTF_8));
  }

  public Object toJdbc()
  {
    return stringValue();
  }

  public String stringValue()
  {
    return new String(shareBytes(), StandardCharsets.UTF_8);
  }

  public String toString()
  {
    return stringValue();
  }
}
