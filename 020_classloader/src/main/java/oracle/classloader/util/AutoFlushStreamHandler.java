package oracle.classloader.util;

import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;
import java.util.logging.StreamHandler;

/**
 * A stream handler that flushes after every record, so class-load messages appear at once,
 * interleaved with the program's own output. Records print as their message only.
 */
public class AutoFlushStreamHandler extends StreamHandler
{
  public AutoFlushStreamHandler(OutputStream out)
  {
    super(out, new Formatter()
    {
      public String format(LogRecord record)
      {
        StringBuffer buffer = new StringBuffer(formatMessage(record));
        buffer.append(System.lineSeparator());
        if (record.getThrown() != null)
        {
          StringWriter trace = new StringWriter();
          record.getThrown().printStackTrace(new PrintWriter(trace));
          buffer.append(trace);
        }
        return buffer.toString();
      }
    });
    setLevel(java.util.logging.Level.ALL);
  }

  public synchronized void publish(LogRecord record)
  {
    super.publish(record);
    flush();
  }
}
