package oracle.sysman.ccr.collector;

/**
 * Messages for the person running the collector, written to stderr unless
 * the collector runs silent.
 */
public class SystemConsole
{
  public static final int LEVEL_INFO = 0;
  public static final int LEVEL_WARNING = 1;
  public static final int LEVEL_ERROR = 2;

  private static final String[] LEVEL_NAMES = { "", "Warning: ", "Error: " };

  public static void logMessage(int level, String message)
  {
    if (!Collector.silentMode())
      System.err.println(LEVEL_NAMES[level] + message);
  }
}
