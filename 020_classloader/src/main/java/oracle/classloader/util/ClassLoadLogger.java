/*
 * Holds a single process-wide Logger for class-loading messages. It is created on the first
 * getLogger call, under double-checked locking, from settings read through ClassLoadEnvironment:
 * an output file (falling back to System.out), a logger name and a level property. Creating it
 * also builds the LocalizedText that the keyed log methods use to turn a message key and its
 * substitution values into text. Those methods and getText therefore call getLogger first. The
 * setters replace the logger, its level or its handler, and setLogger also hands the logger to
 * ClassLoadTracing.
 */
package oracle.classloader.util;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 Logger wrapper class
 */
public class ClassLoadLogger
{
  public  static final String      EOL                 =
    ClassLoadEnvironment.getProperty("line.separator");

  private static final Level       DEFAULT_LEVEL       =
    Level.CONFIG;

  private static final String      RESOURCE_BUNDLE_NAME =
    ClassLoadText.class.getName();

  /**
   * volatile so that the unlocked null check in getLogger sees a logger fully published by another
   * thread.
   */
  private static volatile Logger   logger;
  /**
   * Assigned only inside getLogger's creation block and read afterwards without locking.
   */
  private static LocalizedText     text;

  public static Logger setLogger(Logger logger)
  {
    Logger orig = ClassLoadLogger.logger;

    ClassLoadLogger.logger = logger;
    ClassLoadTracing.setLogger(logger);

    return orig;
  }

  public static Level setLogLevel(Level newLevel)
  {
    // Returns the level the logger had before the change; for a logger that inherits its level
    // this can be null.
    Level orig = getLogger().getLevel();

    // The getLogger call above guarantees the field is set, so it is used directly here.
    logger.setLevel(newLevel);
    return orig;
  }

  public static Level setLogLevel(String levelName)
  {
    Level defaultLevel = getLogger().getLevel();
    // A null or unknown name keeps the current level: "verbose", for example, prints a notice and
    // leaves the level as it was.
    Level newLevel     = getLogLevel(levelName, defaultLevel);

    return setLogLevel(newLevel);
  }

  public static void setLogStream(String path)
  {
    try
    {
      setLogStream(new FileOutputStream(path));
    }
    catch (FileNotFoundException e)
    {
        // When the file can't be opened, the logger's current handlers stay in place.
        System.err.println("Log file not found: " + path + ". Using System.out.");
    }
  }

  public static void setLogStream(OutputStream out)
  {
    setHandler(createHandler(out));
  }

  public static void setHandler(Handler handler)
  {
    Logger log = getLogger();
    Handler[] old = log.getHandlers();

    // The old handlers are captured before the new one is added, so the new one is not removed.
    // Adding before removing means the logger always has at least one handler.
    log.addHandler(handler);

    for (int i = 0; i < old.length; i++)
    {
      log.removeHandler(old[i]);
    }
  }

  public static Logger getLogger()
  {
    if (logger == null)
    {
      synchronized (ClassLoadLogger.class)
      {
        if (logger == null)
        {
          String logFile = ClassLoadEnvironment.getLogFileKey();
          String logName = ClassLoadEnvironment.getLogName();
          String logLevel = ClassLoadEnvironment.getLogLevelKey();

          Logger newLogger = createLogger(
            createHandler(getStream(logFile)), logName, logLevel);
          text =
            new LocalizedText(
              RESOURCE_BUNDLE_NAME, newLogger.getResourceBundle());
          setLogger(newLogger);
        }
      }
    }
    return logger;
  }

  public static boolean willLog(Level level)
  {
    return (getLogger().isLoggable(level));
  }

  public static void log(Level level, String message)
  {
    getLogger().log(level, message);
  }

  public static void log(Level level, String key, Object sub0)
  {
    Logger logger = getLogger();

    // The level is checked before the text is built, so no formatting is done for a message that
    // would be dropped.
    if (willLog(level))
    {
      String msg = text.getText(key, sub0);
      logger.log(level, msg);
    }
  }

  public static void log(Level level, String key, Object sub0, Object sub1)
  {
    Logger logger = getLogger();

    if (willLog(level))
    {
      String msg = text.getText(key, sub0, sub1);
      logger.log(level, msg);
    }
  }

  public static void log(
    Level level, String key, Object sub0, Object sub1, Object sub2)
  {
    Logger logger = getLogger();

    if (willLog(level))
    {
      String msg = text.getText(key, sub0, sub1, sub2);
      logger.log(level, msg);
    }
  }

  public static void log(
    Level level, String key, Object sub0, Object sub1, Object sub2, Object sub3)
  {
    Logger logger = getLogger();

    if (willLog(level))
    {
      String msg = text.getText(key, sub0, sub1, sub2, sub3);
      logger.log(level, msg);
    }
  }

  public static void log(Level level, String key, Object[] subs)
  {
    Logger logger = getLogger();

    if (willLog(level))
    {
      String msg = text.getText(key, subs);
      logger.log(level, msg);
    }
  }

  public static void logException(String message, Throwable error,
    boolean stackTrace)
  {
    Throwable mapped = AnnotationUtils.mapError(error);
    if (stackTrace)
      getLogger().log(Level.SEVERE, message, mapped);
    else
      getLogger().log(Level.SEVERE, message + " Caught " + mapped.toString());
  }

  public static LocalizedText getText()
  {
    // Called only for its side effect: on first use it creates both the logger and text.
    getLogger();
    return text;
  }

  // Internal Methods ------------------------------------------------------

  private static Handler createHandler(OutputStream out)
  {
    return new AutoFlushStreamHandler(out);
  }

  private static Logger createLogger(Handler handler, String name,
                                     String levelProperty)
  {
    Logger logger = Logger.getLogger(name, RESOURCE_BUNDLE_NAME);

    logger.setLevel(
      getLogLevel(ClassLoadEnvironment.getProperty(levelProperty), DEFAULT_LEVEL));
    // Parent handlers are turned off so each record goes only to this handler and is not also
    // written by the root logger's handlers.
    logger.setUseParentHandlers(false);
    logger.addHandler(handler);
    return logger;
  }

  /**
   * The name is matched case-insensitively against the nine java.util.logging level names. An
   * unknown name prints a notice and returns defaultLevel; a null name returns it silently.
   */
  private static Level getLogLevel(String levelName, Level defaultLevel)
  {
    Level result = defaultLevel;

    if (levelName != null)
    {
      if (levelName.equalsIgnoreCase("off"))
        result = Level.OFF;
      else if (levelName.equalsIgnoreCase("severe"))
        result = Level.SEVERE;
      else if (levelName.equalsIgnoreCase("warning"))
        result = Level.WARNING;
      else if (levelName.equalsIgnoreCase("info"))
        result = Level.INFO;
      else if (levelName.equalsIgnoreCase("config"))
        result = Level.CONFIG;
      else if (levelName.equalsIgnoreCase("fine"))
        result = Level.FINE;
      else if (levelName.equalsIgnoreCase("finer"))
        result = Level.FINER;
      else if (levelName.equalsIgnoreCase("finest"))
        result = Level.FINEST;
      else if (levelName.equalsIgnoreCase("all"))
        result = Level.ALL;
      else
        System.out.println(
          "Unknown log level name: " + levelName + ". Using default.");
    }
    return result;
  }

  public static void flush()
  {
    Handler[] handlers = getLogger().getHandlers();

    for (int i = 0; i < handlers.length; i++)
      handlers[i].flush();
  }

  private static OutputStream getStream(String property)
  {
    // System.out is used when the property is unset or the file can't be opened. A file that opens
    // successfully is returned at once and overwritten rather than appended to.
    OutputStream result = System.out;
    String       logFile = ClassLoadEnvironment.getProperty(property);

    if (logFile != null)
    {
      try
      {
        return new FileOutputStream(logFile);
      }
      catch (FileNotFoundException e)
      {
        System.err.println("Log file not found: " + logFile + ". Using System.out.");
      }
    }
    return result;
  }
}
