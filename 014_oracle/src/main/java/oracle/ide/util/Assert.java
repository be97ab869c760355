/*
 * A static flag, fixed once in the class initializer, gates every check, trace print and timer
 * here, so with it off nothing is reported or printed. A failed check builds an AssertionError and
 * prints its stack trace instead of throwing it, so the caller keeps running. The timers share one
 * map from key to start time in milliseconds. startTiming and startTracking store a start,
 * markTracking stores one only if the key has none, checkTracking reads it in place, and endTiming
 * removes or restarts it.
 */
package oracle.ide.util;

import java.awt.EventQueue;
import java.util.HashMap;
import java.util.Map;

/**
 * Debugging checks and trace output of the IDE. Checks and traces are
 * active when the JVM runs with assertions enabled for this class or the
 * system property <code>ide.assert</code> is <code>true</code>; otherwise
 * they cost only the flag test.
 */
public final class Assert
{
  private static final boolean _enabled;

  static
  {
    boolean enabled = Boolean.getBoolean("ide.assert");
    // The assignment inside the assert runs only when assertions are enabled for this class, which
    // turns the flag on. The "|| true" keeps the assert from ever failing, so with assertions off
    // the flag keeps the property's value.
    assert (enabled = true) || true;
    _enabled = enabled;
  }

  // key -> start time in ms, for startTiming/endTiming and the tracking calls
  private static final Map _timings = new HashMap();

  private Assert()
  {
  }

  public static boolean isEnabled()
  {
    return _enabled;
  }

  /**
   * Runs the runnable only when checks are enabled.
   */
  public static void execute(Runnable runnable)
  {
    if (_enabled && runnable != null)
      runnable.run();
  }

  public static void check(boolean condition)
  {
    check(condition, null);
  }

  public static void check(boolean condition, String message)
  {
    if (_enabled && !condition)
      report("Assertion failed", message);
  }

  public static void precondition(boolean condition)
  {
    precondition(condition, null);
  }

  public static void precondition(boolean condition, String message)
  {
    if (_enabled && !condition)
      report("Precondition failed", message);
  }

  public static void fail(String message)
  {
    if (_enabled)
      report("Failure", message);
  }

  public static void checkAWTThread()
  {
    if (_enabled && !EventQueue.isDispatchThread())
      report("Not on the AWT event thread", Thread.currentThread().getName());
  }

  private static void report(String kind, String message)
  {
    // The error is created and printed but never thrown, so its trace shows the failing caller's
    // stack. A null message gives just the kind, for example "Failure".
    new AssertionError(message != null ? kind + ": " + message : kind)
      .printStackTrace();
  }

  public static void print(String message)
  {
    if (_enabled)
      System.out.print(message);
  }

  public static void print(boolean condition, String message)
  {
    if (condition)
      print(message);
  }

  public static void println(String message)
  {
    if (_enabled)
      System.out.println(message);
  }

  public static void println(boolean condition, String message)
  {
    if (condition)
      println(message);
  }

  public static void println(Object message)
  {
    println(String.valueOf(message));
  }

  /** Prints the message made from the pattern ({0}, {1}...) and the arguments. */
  public static void println(String pattern, Object[] args)
  {
    // The flag is tested before formatting, so no MessageFormat work is done when checks are off.
    if (_enabled)
      println(java.text.MessageFormat.format(pattern, args));
  }

  /**
   * Prints the pattern with {0}, {1}... replaced by the arguments.
   */
  public static void println(String pattern, Object arg0, Object arg1)
  {
    if (_enabled)
      System.out.println(java.text.MessageFormat.format(pattern, new Object[] { arg0, arg1 }));
  }

  public static void printHeader(String message)
  {
    println("---- " + message + " ----");
  }

  /** Prints the calling thread's stack. */
  public static void printStackTrace()
  {
    // The new throwable's trace is the caller's own stack at this point. With checks off it is
    // still built, but not printed.
    printStackTrace(new Throwable("Stack trace"));
  }

  public static void printStackTrace(Throwable t)
  {
    if (_enabled && t != null)
      t.printStackTrace();
  }

  public static void startTiming(String key, String message, boolean print)
  {
    if (!_enabled)
      return;
    synchronized (_timings)
    {
      _timings.put(key, Long.valueOf(System.currentTimeMillis()));
    }
    if (print && message != null)
      println(message);
  }

  public static void endTiming(String key, String message, String prefix, boolean resetTiming)
  {
    if (!_enabled)
      return;
    Long start;
    synchronized (_timings)
    {
      // With resetTiming the key gets a fresh start, so each end measures one interval: start at
      // 1000, end at 1400 prints 400 ms and stores 1400, and a next end at 1500 prints 100 ms.
      start = (Long) _timings.get(key);
      if (resetTiming)
        _timings.put(key, Long.valueOf(System.currentTimeMillis()));
      else
        _timings.remove(key);
    }
    // Ending a key that was never started, or was already ended, prints nothing.
    if (start != null)
      printTiming(System.currentTimeMillis() - start.longValue(),
                  message != null ? message : key, prefix);
  }

  public static void printTiming(long millis, String message, String prefix)
  {
    println((prefix != null ? prefix : "") + message + ": " + millis + " ms");
  }

  public static void startTracking(String key)
  {
    startTiming(key, null, false);
  }

  public static void markTracking(String key)
  {
    if (!_enabled)
      return;
    synchronized (_timings)
    {
      // Only the first mark counts; unlike startTracking, a later mark never moves an existing
      // start.
      if (!_timings.containsKey(key))
        _timings.put(key, Long.valueOf(System.currentTimeMillis()));
    }
  }

  public static void checkTracking(String key, Object what)
  {
    if (!_enabled)
      return;
    Long start;
    synchronized (_timings)
    {
      // The start stays in the map, so repeated checks each print the time since the same start,
      // indented by two spaces.
      start = (Long) _timings.get(key);
    }
    if (start != null)
      printTiming(System.currentTimeMillis() - start.longValue(), String.valueOf(what), "  ");
  }

  public static void endTracking(String key)
  {
    endTiming(key, null, null, false);
  }

  public static void endTracking(String key, String message)
  {
    endTiming(key, message, null, false);
  }
}
