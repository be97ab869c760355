// Stand-in for the Oracle JDBC driver: a BFILE, a locator of a file outside the database named by
// a directory alias and a file name. The database server's directory of an alias is here the
// folder of that name in the stand-in's data folder (oracle.standin.dir).
package oracle.sql;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.sql.SQLException;
import java.util.Arrays;

/**
 * Once opened, every length, stream, getBytes and position call reads the whole file again from
 * local disk. Opening only sets a flag, and open(int) ignores its mode. Unlike the driver, no file
 * handle is held between calls, so a change to the file shows up in the next read.
 */
public class BFILE extends Datum implements BfileDBAccess
{
  private String m_dirAlias;

  private String m_name;

  private java.sql.Connection m_conn;

  private boolean m_open;

  public BFILE(String dirAlias, String name)
  {
    m_dirAlias = dirAlias;
    m_name = name;
  }

  /** A BFILE that points at no file yet. */
  protected BFILE()
  {
    this(null, null);
  }

  public String getDirAlias() throws SQLException
  {
    return m_dirAlias;
  }

  public String getName() throws SQLException
  {
    return m_name;
  }

  public Object toJdbc() throws SQLException
  {
    return this;
  }

  /** The file on the server's side. */
  private File file()
  {
    File dir = new File(System.getProperty(oracle.jdbc.driver.OracleDriver.DIR_PROPERTY,
                                           System.getProperty("user.home") + File.separator + ".dbide" +
                                           File.separator + "oracle-standin"));
    return new File(new File(dir, String.valueOf(m_dirAlias)), String.valueOf(m_name));
  }

  public boolean fileExists() throws SQLException
  {
    return m_dirAlias != null && m_name != null && file().isFile();
  }

  public void openFile() throws SQLException
  {
    if (!fileExists())
      throw new SQLException("ORA-22288: file or LOB operation FILEOPEN failed: " + m_dirAlias + "/" + m_name, "99999", 22288);
    m_open = true;
  }

  public void open() throws SQLException
  {
    openFile();
  }

  public void open(int mode) throws SQLException
  {
    openFile();
  }

  public void closeFile() throws SQLException
  {
    m_open = false;
  }

  public void close() throws SQLException
  {
    closeFile();
  }

  public boolean isFileOpen() throws SQLException
  {
    return m_open;
  }

  public boolean isOpen() throws SQLException
  {
    return m_open;
  }

  /** The file's content; the file must be open. */
  private byte[] content() throws SQLException
  {
    if (!m_open)
      throw new SQLException("ORA-22289: cannot perform operation on an unopened file or LOB", "99999", 22289);
    try
    {
      return Files.readAllBytes(file().toPath());
    }
    catch (IOException e)
    {
      throw new SQLException(e.getMessage(), e);
    }
  }

  public long length() throws SQLException
  {
    return content().length;
  }

  public InputStream getBinaryStream() throws SQLException
  {
    return new ByteArrayInputStream(content());
  }

  /** The content from pos (from 1). */
  public InputStream getBinaryStream(long pos) throws SQLException
  {
    byte[] all = content();
    int from = (int)Math.min(Math.max(pos - 1, 0), all.length);
    return new ByteArrayInputStream(all, from, all.length - from);
  }

  /** Up to length bytes from pos (from 1). */
  public byte[] getBytes(long pos, int length) throws SQLException
  {
    byte[] all = content();
    if (pos < 1 || pos > all.length + 1L || length < 0)
      throw new SQLException("Invalid position " + pos + " or length " + length);
    int from = (int)(pos - 1);
    return Arrays.copyOfRange(all, from, Math.min(all.length, from + length));
  }

  public int getBytes(long pos, int length, byte[] buffer) throws SQLException
  {
    byte[] part = getBytes(pos, length);
    System.arraycopy(part, 0, buffer, 0, part.length);
    return part.length;
  }

  /** Where the pattern starts at or after start (from 1), or -1. */
  public long position(byte[] pattern, long start) throws SQLException
  {
    byte[] all = content();
    for (int i = (int)Math.max(0, start - 1); i + pattern.length <= all.length; i++)
    {
      if (Arrays.equals(Arrays.copyOfRange(all, i, i + pattern.length), pattern))
        return i + 1;
    }
    return -1;
  }

  public long position(BFILE pattern, long start) throws SQLException
  {
    return position(pattern.content(), start);
  }

  public byte[] getLocator()
  {
    return shareBytes();
  }

  public void setLocator(byte[] locator)
  {
    setShareBytes(locator);
  }

  public void setPhysicalConnectionOf(java.sql.Connection conn)
  {
    m_conn = conn;
  }

  public java.sql.Connection getJavaSqlConnection() throws SQLException
  {
    return m_conn;
  }

  public oracle.jdbc.OracleConnection getOracleConnection() throws SQLException
  {
    return (oracle.jdbc.OracleConnection)m_conn;
  }

  public oracle.jdbc.internal.OracleConnection getInternalConnection() throws SQLException
  {
    return (oracle.jdbc.internal.OracleConnection)m_conn;
  }

  public oracle.jdbc.driver.OracleConnection getConnection() throws SQLException
  {
    return (oracle.jdbc.driver.OracleConnection)m_conn;
  }

  public BfileDBAccess getDBAccess() throws SQLException
  {
    return this;
  }

  public boolean isConvertibleTo(Class targetClass)
  {
    return targetClass == BFILE.class || targetClass == InputStream.class;
  }

  public Object makeJdbcArray(int size)
  {
    return new BFILE[size];
  }
}
