// Stand-in for the Oracle JDBC driver: the driver's BLOB, here a java.sql.Blob held in memory.
package oracle.sql;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Blob;
import java.sql.SQLException;
import java.util.Arrays;

public class BLOB extends Datum implements Blob, BlobDBAccess
{
  /** The size of the pieces callers read and write the stand-in's BLOBs in. */
  private static final int CHUNK_SIZE = 8192;

  private byte[] m_bytes;

  private java.sql.Connection m_conn;

  private boolean m_open;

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

  /** The bytes from pos (from 1) to the end. */
  public InputStream getBinaryStream(long pos) throws SQLException
  {
    return getBinaryStream(pos, m_bytes.length - pos + 1);
  }

  /** Copies up to length bytes from pos (from 1) into buffer; the number copied. */
  public int getBytes(long pos, int length, byte[] buffer) throws SQLException
  {
    byte[] part = getBytes(pos, length);
    System.arraycopy(part, 0, buffer, 0, part.length);
    return part.length;
  }

  public int putBytes(long pos, byte[] bytes, int length)
  {
    return setBytes(pos, bytes, 0, length);
  }

  public int putBytes(long pos, byte[] bytes)
  {
    return setBytes(pos, bytes);
  }

  public OutputStream getBinaryOutputStream()
  {
    return setBinaryStream(1);
  }

  public OutputStream getBinaryOutputStream(long pos)
  {
    return setBinaryStream(pos);
  }

  /** Cuts the BLOB to length bytes. */
  public void trim(long length) throws SQLException
  {
    if (length < 0 || length > m_bytes.length)
      throw new SQLException("Invalid length " + length);
    truncate(length);
  }

  /** The length of the content (the bytes of a Datum are its locator). */
  public long getLength()
  {
    return length();
  }

  public boolean isEmptyLob()
  {
    return m_bytes.length == 0;
  }

  public int getChunkSize()
  {
    return CHUNK_SIZE;
  }

  public int getBufferSize()
  {
    return CHUNK_SIZE;
  }

  public void open(int mode)
  {
    m_open = true;
  }

  public void close()
  {
    m_open = false;
  }

  public boolean isOpen()
  {
    return m_open;
  }

  /** The stand-in's BLOBs are the values of rows, never temporary ones. */
  public boolean isTemporary()
  {
    return false;
  }

  public void freeTemporary()
  {
    free();
  }

  public byte[] getLocator()
  {
    return shareBytes();
  }

  public void setLocator(byte[] locator)
  {
    setShareBytes(locator);
  }

  /** The connection the BLOB belongs to, or null when none was set. */
  public void setPhysicalConnectionOf(java.sql.Connection conn)
  {
    m_conn = conn;
  }

  public java.sql.Connection getJavaSqlConnection()
  {
    return m_conn;
  }

  public oracle.jdbc.OracleConnection getOracleConnection()
  {
    return (oracle.jdbc.OracleConnection)m_conn;
  }

  public oracle.jdbc.internal.OracleConnection getInternalConnection()
  {
    return (oracle.jdbc.internal.OracleConnection)m_conn;
  }

  public oracle.jdbc.driver.OracleConnection getConnection()
  {
    return (oracle.jdbc.driver.OracleConnection)m_conn;
  }

  public BlobDBAccess getDBAccess()
  {
    return this;
  }

  /** The content as a stream. */
  public InputStream binaryStreamValue()
  {
    return getBinaryStream();
  }

  public InputStream getStream()
  {
    return getBinaryStream();
  }

  public boolean isConvertibleTo(Class targetClass)
  {
    return targetClass == Blob.class || targetClass == InputStream.class || targetClass == byte[].class;
  }

  public Object makeJdbcArray(int size)
  {
    return new Blob[size];
  }

  public Object toJdbc()
  {
    return this;
  }

  /** A BLOB is itself only (its Datum bytes, the locator, are not its content). */
  public boolean equals(Object o)
  {
    return o == this;
  }

  public int hashCode()
  {
    return System.identityHashCode(this);
  }
}
