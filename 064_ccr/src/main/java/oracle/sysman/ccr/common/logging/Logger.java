/*
 * Wraps a log4j logger named for a class. debug passes its message through unchanged. info, warn
 * and error take a ResourceID, format it with MessageBundle from the id's facility, and put the
 * message key in front.
 */
package oracle.sysman.ccr.common.logging;

import org.apache.log4j.Level;

import oracle.sysman.ccr.common.MessageBundle;
import oracle.sysman.ccr.common.ResourceID;

/**
 * The collector's logger. It writes through log4j under the class name it was
 * made for; messages given by id are formatted from their facility's bundle.
 */
public class Logger
{
  /**
   * These re-export the log4j levels so that isEnabledFor can be called with them.
   */
  public static final Level DEBUG = Level.DEBUG;
  public static final Level INFO = Level.INFO;
  public static final Level WARN = Level.WARN;
  public static final Level ERROR = Level.ERROR;

  private org.apache.log4j.Logger m_logger = null;

  private Logger(Class cls)
  {
    m_logger = org.apache.log4j.Logger.getLogger(cls);
  }

  public static Logger getInstance(Class cls)
  {
    // Each call makes a new wrapper, but log4j returns the same underlying logger for the same
    // class name.
    return new Logger(cls);
  }

  public boolean isDebugEnabled()
  {
    // Lets callers skip building costly debug text when debug output is off.
    return m_logger.isDebugEnabled();
  }

  public boolean isEnabledFor(Level level)
  {
    return m_logger.isEnabledFor(level);
  }

  public void debug(Object message)
  {
    m_logger.debug(message);
  }

  public void info(ResourceID msgId, Object[] args)
  {
    m_logger.info(format(msgId, args));
  }

  public void warn(ResourceID msgId, Object[] args)
  {
    m_logger.warn(format(msgId, args));
  }

  public void warn(ResourceID msgId, Object[] args, Throwable t)
  {
    m_logger.warn(format(msgId, args), t);
  }

  public void error(ResourceID msgId)
  {
    m_logger.error(format(msgId, null));
  }

  public void error(ResourceID msgId, Object[] args)
  {
    m_logger.error(format(msgId, args));
  }

  public void error(ResourceID msgId, Throwable t)
  {
    m_logger.error(format(msgId, null), t);
  }

  private static String format(ResourceID msgId, Object[] args)
  {
    // With bShowId set, each line reads "KEY: text". A key missing from the bundles is logged as
    // the key followed by its arguments.
    return MessageBundle.getInstance(msgId.getFacility()).getMessage(msgId, true, args);
  }
}
