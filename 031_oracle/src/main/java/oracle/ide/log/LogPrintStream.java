package oracle.ide.log;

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
      private final StringBuilder _line = new StringBuilder();

      public void write(int b)
      {
        _line.append((char) b);
        if (b == '\n')
        {
          flush();
        }
      }

      public void flush()
      {
        if (_line.length() > 0)
        {
          page.log(_line.toString());
          _line.setLength(0);
        }
      }
    }, true);
  }
}
