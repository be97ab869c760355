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
}
