// Stand-in for the Oracle JDBC driver: the base of the driver's own SQL value types, a value held
// in the server's byte form.
package oracle.sql;

import java.sql.SQLException;
import java.util.Arrays;

public abstract class Datum
{
  private byte[] m_bytes;

  protected Datum()
  {
  }

  protected Datum(byte[] bytes)
  {
    m_bytes = bytes;
  }

  /** The bytes themselves (not a copy). */
  public byte[] shareBytes()
  {
    return m_bytes;
  }

  public void setShareBytes(byte[] bytes)
  {
    m_bytes = bytes;
  }

  /** A copy of the bytes. */
  public byte[] getBytes()
  {
    return m_bytes == null ? null : m_bytes.clone();
  }

  public long getLength()
  {
    return m_bytes == null ? 0 : m_bytes.length;
  }

  /** The value as text. */
  public String stringValue() throws SQLException
  {
    throw new SQLException("Conversion to String not supported for " + getClass().getName());
  }

  /** The bytes as a stream of ASCII characters. */
  public java.io.InputStream asciiStreamValue() throws SQLException
  {
    return new java.io.ByteArrayInputStream(m_bytes == null ? new byte[0] : m_bytes);
  }

  /** The value as the JDBC type that stands for it. */
  public abstract Object toJdbc() throws SQLException;

  public boolean equals(Object o)
  {
    return o != null && o.getClass() == getClass() && Arrays.equals(m_bytes, ((Datum)o).m_bytes);
  }

  public int hashCode()
  {
    return Arrays.hashCode(m_bytes);
  }

  /** The bytes themselves as a stream. */
  public java.io.InputStream getStream()
  {
    return new java.io.ByteArrayInputStream(m_bytes == null ? new byte[0] : m_bytes);
  }

  /** Replaces the bytes with a copy of the given ones. */
  public void setBytes(byte[] bytes)
  {
    m_bytes = bytes == null ? null : bytes.clone();
  }

  /** The bytes as a binary stream. */
  public java.io.InputStream binaryStreamValue() throws SQLException
  {
    return getStream();
  }

  // The conversions below are those a type does not support; the types that do override them.

  public java.io.Reader characterStreamValue() throws SQLException
  {
    throw unsupported("Reader");
  }

  public java.math.BigDecimal bigDecimalValue() throws SQLException
  {
    throw unsupported("BigDecimal");
  }

  public boolean booleanValue() throws SQLException
  {
    throw unsupported("boolean");
  }

  public byte byteValue() throws SQLException
  {
    throw unsupported("byte");
  }

  public int intValue() throws SQLException
  {
    throw unsupported("int");
  }

  public long longValue() throws SQLException
  {
    throw unsupported("long");
  }

  public float floatValue() throws SQLException
  {
    throw unsupported("float");
  }

  public double doubleValue() throws SQLException
  {
    throw unsupported("double");
  }

  public java.sql.Date dateValue() throws SQLException
  {
    throw unsupported("Date");
  }

  public java.sql.Time timeValue() throws SQLException
  {
    throw unsupported("Time");
  }

  public java.sql.Timestamp timestampValue() throws SQLException
  {
    throw unsupported("Timestamp");
  }

  private SQLException unsupported(String target)
  {
    return new SQLException("Conversion to " + target + " not supported for " + getClass().getName());
  }
}
