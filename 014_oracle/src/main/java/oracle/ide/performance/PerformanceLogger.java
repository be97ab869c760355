package oracle.ide.performance;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Records how long named operations take. Timings go to the
 * <code>oracle.ide.performance</code> logger at level FINE, explicit
 * measurements at the level given.
 */
public final class PerformanceLogger
{
  private static final PerformanceLogger _instance = new PerformanceLogger();

  private final Logger _logger = Logger.getLogger("oracle.ide.performance");

  // key -> start time in ms
  private final Map _starts = new HashMap();

  private PerformanceLogger()
  {
  }

  public static PerformanceLogger get()
  {
    return _instance;
  }

  public void startTiming(String key)
  {
    startTiming(key, null);
  }

  public void startTiming(String key, String message)
  {
    synchronized (_starts)
    {
      _starts.put(key, Long.valueOf(System.currentTimeMillis()));
    }
    if (message != null && _logger.isLoggable(Level.FINE))
      _logger.fine(message);
  }

  /**
   * Ends the timing started under <code>key</code> and logs the elapsed
   * time with the message (or the key when the message is null).
   * Returns the elapsed time, or -1 if no timing was started.
   */
  public long stopTiming(String key, String message)
  {
    Long start;
    synchronized (_starts)
    {
      start = (Long) _starts.remove(key);
    }
    if (start == null)
      return -1;
    long elapsed = System.currentTimeMillis() - start.longValue();
    log(Level.FINE, message != null ? message : key, elapsed);
    return elapsed;
  }

  /**
   * Like stopTiming(key, message), but logs only if the timing took at
   * least <code>thresholdMillis</code>.
   */
  public long stopTiming(String key, String message, int thresholdMillis)
  {
    Long start;
    synchronized (_starts)
    {
      start = (Long) _starts.remove(key);
    }
    if (start == null)
      return -1;
    long elapsed = System.currentTimeMillis() - start.longValue();
    if (elapsed >= thresholdMillis)
      log(Level.FINE, message != null ? message : key, elapsed);
    return elapsed;
  }

  public void log(Level level, String message, long millis)
  {
    if (_logger.isLoggable(level))
      _logger.log(level, message + ": " + millis + " ms");
  }
}
