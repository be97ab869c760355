// Stand-in for the Oracle JDBC driver: a NUMBER value. The stand-in keeps the decimal value and
// gives its digits as the byte form.
package oracle.sql;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.sql.SQLException;

public class NUMBER extends Datum
{
  private final BigDecimal m_value;

  public NUMBER(BigDecimal value)
  {
    super(value.toString().getBytes(StandardCharsets.US_ASCII));
    m_value = value;
  }

  public NUMBER(long value)
  {
    this(BigDecimal.valueOf(value));
  }

  public NUMBER(double value)
  {
    this(BigDecimal.valueOf(value));
  }

  public BigDecimal bigDecimalValue() throws SQLException
  {
    return m_value;
  }

  public Object toJdbc()
  {
    return m_value;
  }

  /** The digits without exponent or trailing zeros after the point: 1.50 gives 1.5. */
  public String stringValue()
  {
    BigDecimal v = m_value.stripTrailingZeros();
    return v.scale() < 0 ? v.setScale(0).toPlainString() : v.toPlainString();
  }

  public String toString()
  {
    return stringValue();
  }
}
