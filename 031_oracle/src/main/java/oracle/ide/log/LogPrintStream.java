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
      private final StringBuilder _line = new StringBuilder();
      private final ByteArrayOutputStream _bytes = new ByteArrayOutputStream();

      public void write(int b)
      {
        _bytes.write(b);
        if (b == '\n')
        {
          flush();
        }
      }

      public void flush()
      {
        _line.append(_bytes.toString());
        _bytes.reset();
        if (_line.length() > 0)
        {
          page.log(_line.toString());
          _line.setLength(0);
        }
      }
    }, false);
  }
}
