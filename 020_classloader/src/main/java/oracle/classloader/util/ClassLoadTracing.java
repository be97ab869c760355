package oracle.classloader.util;

import java.util.logging.Logger;

/**
 * Holds the logger that class-load tracing writes to; ClassLoadLogger keeps it in step with its
 * own.
 */
public class ClassLoadTracing
{
  private static Logger logger;

  private ClassLoadTracing()
  {
  }

  public static void setLogger(Logger newLogger)
  {
    logger = newLogger;
  }
}
