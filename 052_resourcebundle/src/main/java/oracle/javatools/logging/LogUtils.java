package oracle.javatools.logging;

import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

/**
 * Logging helpers.
 */
public final class LogUtils
{
  private LogUtils()
  {
  }

  /** Logs a message with one parameter and the throwable that caused it. */
  public static void log(Logger logger, Level level, String msg, Object param,
                         Throwable thrown)
  {
    if (!logger.isLoggable(level))
      return;
    LogRecord record = new LogRecord(level, msg);
    record.setParameters(new Object[] { param });
    record.setThrown(thrown);
    record.setLoggerName(logger.getName());
    logger.log(record);
  }
}
