package oracle.ide.controls;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Records the steps of the IDE's startup with the time since the first step, so slow steps can
 * be found (logger "oracle.ide.controls.SplashScreen", level FINE). Logging null marks the end
 * of startup.
 */
public final class SplashScreen
{
  private static final Logger LOG = Logger.getLogger(SplashScreen.class.getName());
  private static long _start = -1;

  private SplashScreen()
  {
  }

  public static synchronized void log(String step)
  {
    final long now = System.currentTimeMillis();
    if (_start < 0)
      _start = now;
    if (LOG.isLoggable(Level.FINE))
      LOG.fine((step != null ? step : "startup done") + " at " + (now - _start) + " ms");
  }
}
