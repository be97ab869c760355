// Stand-in for the Oracle JDBC driver: a character large object.
package oracle.sql;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.SQLException;

/**
 * A character large object. A temporary one lives in memory; its text is written through
 * setCharacterStream or putString and read back with getSubString or getCharacterStream.
 */
public class CLOB implements Clob
{
  /** Durations of a temporary CLOB: the session or the call. */
  public static final int DURATION_SESSION = 10;
  public static final int DURATION_CALL = 12;

  /** Modes to open a CLOB in. */
  public static final int MODE_READONLY = 0;
  public static final int MODE_READWRITE = 1;

  private StringBuffer m_text = new StringBuffer();

  private boolean m_open;

  /** A new empty temporary CLOB (the connection, cache flag and duration are not needed here). */
  public static CLOB createTemporary(Connection conn, boolean cache, int duration)
  {
    return new CLOB();
  }

  /** A writer that writes the text from position pos (0 and 1 both mean the start). */
  public Writer setCharacterStream(long pos)
  {
    final int start = (int)Math.max(pos - 1, 0);
    return new StringWriter()
    {
      public void flush()
      {
        super.flush();
        m_text.setLength(Math.min(start, m_text.length()));
        m_text.append(getBuffer());
      }

      public void close()
      {
        flush();
      }
    };
  }

  public int putString(long pos, String s)
  {
    int start = (int)Math.max(pos - 1, 0);
    m_text.setLength(Math.min(start, m_text.length()));
    m_text.append(s);
    return s.length();
  }

  public long length()
  {
    return m_text.length();
  }

  /** length characters from position pos (counted from 1). */
  public String getSubString(long pos, int length)
  {
    int start = (int)pos - 1;
    return m_text.substring(start, Math.min(start + length, m_text.length()));
  }

  public Reader getCharacterStream()
  {
    return new StringReader(m_text.toString());
  }

  public void freeTemporary()
  {
    m_text.setLength(0);
  }

  /** Opens the CLOB for reading or writing (mode MODE_READONLY or MODE_READWRITE). */
  public void open(int mode) throws SQLException
  {
    m_open = true;
  }

  public boolean isOpen()
  {
    return m_open;
  }

  public void close()
  {
    m_open = false;
  }

  /** A writer that writes the text from the start. */
  public Writer getCharacterOutputStream()
  {
    return setCharacterStream(1);
  }

  public InputStream getAsciiStream()
  {
    return new ByteArrayInputStream(m_text.toString().getBytes(StandardCharsets.US_ASCII));
  }

  /** The position (from 1) of searchstr at or after start, or -1. */
  public long position(String searchstr, long start)
  {
    int i = m_text.indexOf(searchstr, (int)Math.max(start - 1, 0));
    return i < 0 ? -1 : i + 1;
  }

  public long position(Clob searchstr, long start) throws SQLException
  {
    return position(searchstr.getSubString(1, (int)searchstr.length()), start);
  }

  public int setString(long pos, String str)
  {
    int start = (int)Math.max(pos - 1, 0);
    while (m_text.length() < start)
      m_text.append(' ');
    int end = Math.min(start + str.length(), m_text.length());
    m_text.replace(start, end, str);
    return str.length();
  }

  public int setString(long pos, String str, int offset, int len)
  {
    return setString(pos, str.substring(offset, offset + len));
  }

  public OutputStream setAsciiStream(long pos)
  {
    final long start = pos;
    return new java.io.ByteArrayOutputStream()
    {
      public void close()
      {
        setString(start, new String(toByteArray(), StandardCharsets.US_ASCII));
      }
    };
  }

  public void truncate(long len)
  {
    m_text.setLength((int)Math.min(len, m_text.length()));
  }

  public void free()
  {
    freeTemporary();
  }

  public Reader getCharacterStream(long pos, long length)
  {
    return new StringReader(getSubString(pos, (int)length));
  }

  /** The text of the CLOB. */
  public String stringValue()
  {
    return m_text.toString();
  }
}
