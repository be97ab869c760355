// Stand-in for the Oracle JDBC driver: the driver's BLOB, here a java.sql.Blob held in memory.
package oracle.sql;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Blob;
import java.sql.SQLException;
import java.util.Arrays;

public class BLOB implements Blob
{
  private byte[] m_bytes;

  public BLOB(byte[] bytes)
  {
    m_bytes = bytes == null ? new byte[0] : bytes.clone();
  }

  public long length()
  {
    return m_bytes.length;
  }

  /** Positions start at 1. */
  public byte[] getBytes(long pos, int length) throws SQLException
  {
    if (pos < 1 || pos > m_bytes.length + 1L || length < 0)
      throw new SQLException("Invalid position " + pos + " or length " + length);
    int from = (int)(pos - 1);
    return Arrays.copyOfRange(m_bytes, from, Math.min(m_bytes.length, from + length));
  }

  public InputStream getBinaryStream()
  {
    return new ByteArrayInputStream(m_bytes);
  }

  public InputStream getBinaryStream(long pos, long length) throws SQLException
  {
    return new ByteArrayInputStream(getBytes(pos, (int)length));
  }

  public long position(byte[] pattern, long start)
  {
    for (int i = (int)Math.max(0, start - 1); i + pattern.length <= m_bytes.length; i++)
    {
      if (Arrays.equals(Arrays.copyOfRange(m_bytes, i, i + pattern.length), pattern))
        return i + 1;
    }
    return -1;
  }

  public long position(Blob pattern, long start) throws SQLException
  {
    return position(pattern.getBytes(1, (int)pattern.length()), start);
  }

  public int setBytes(long pos, byte[] bytes)
  {
    return setBytes(pos, bytes, 0, bytes.length);
  }

  public int setBytes(long pos, byte[] bytes, int offset, int len)
  {
    int from = (int)(pos - 1);
    if (from + len > m_bytes.length)
      m_bytes = Arrays.copyOf(m_bytes, from + len);
    System.arraycopy(bytes, offset, m_bytes, from, len);
    return len;
  }

  public OutputStream setBinaryStream(final long pos)
  {
    return new ByteArrayOutputStream()
    {
      public void close()
      {
        setBytes(pos, toByteArray());
      }
    };
  }

  public void truncate(long len)
  {
    m_bytes = Arrays.copyOf(m_bytes, (int)len);
  }

  public void free()
  {
    m_bytes = new byte[0];
  }
}
