/*
 * Buffers the bytes written and hands each line, ending newline included, to the log page as one
 * string.
 */
package oracle.ide.log;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;

/**
 * A PrintStream that writes to a log page, a line at a time.
 */
public class LogPrintStream extends PrintStream
{
  public LogPrintStream(final LogPage page)
  {
    super(new OutputStream()
    {
      private final ByteArrayOutputStream _bytes = new ByteArrayOutputStream();

      public void write(int b)
      {
        _bytes.write(b);
        if (b == '\n')
        {
          // Bytes after the last newline wait here until flush is called, which PrintStream.flush
          // also does.
          flush();
        }
      }

      public void flush()
      {
        if (_bytes.size() > 0)
        {
          final String line = _bytes.toString();
          _bytes.reset();
          page.log(line);
        }
      }
    }, false);
  }
}
