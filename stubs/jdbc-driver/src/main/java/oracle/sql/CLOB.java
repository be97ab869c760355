// Stand-in for the Oracle JDBC driver: a character large object.
package oracle.sql;

import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.sql.Connection;

/**
 * A character large object. A temporary one lives in memory; its text is written through
 * setCharacterStream or putString and read back with getSubString or getCharacterStream.
 */
public class CLOB
{
  private StringBuffer m_text = new StringBuffer();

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
}
