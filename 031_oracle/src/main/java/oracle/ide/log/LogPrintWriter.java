/*
 * Hands each chunk of characters written straight to the log page; nothing is buffered, so flush
 * and close do nothing.
 */
package oracle.ide.log;

import java.io.PrintWriter;
import java.io.Writer;

/**
 * A PrintWriter that writes to a log page.
 */
public class LogPrintWriter extends PrintWriter
{
  private final LogPage _page;

  public LogPrintWriter(final LogPage page)
  {
    super(new Writer()
    {
      public void write(char[] buf, int off, int len)
      {
        // println logs its text and its line separator as two separate messages.
        page.log(new String(buf, off, len));
      }

      public void flush()
      {
      }

      public void close()
      {
      }
    }, true);
    _page = page;
  }

  public LogPage getWrappedLogPage()
  {
    return _page;
  }
}
