package oracle.ide.util;

/**
 * What the IDE watches for while it initializes addins: addins should not start threads then.
 */
public final class AddinPolicyUtils
{
  private static volatile boolean _initializingAddins;
  private static volatile boolean _warnWhenCreatingThreads = Boolean.getBoolean("ide.addin.warnThreads");

  private AddinPolicyUtils()
  {
  }

  public static void initializingAddins(boolean initializing)
  {
    _initializingAddins = initializing;
  }

  public static boolean isInitializingAddins()
  {
    return _initializingAddins;
  }

  /**
   * Returns true if addins starting threads while addins initialize are to be reported.
   */
  public static boolean isWarnWhenCreatingThreads()
  {
    return _warnWhenCreatingThreads;
  }

  public static void setWarnWhenCreatingThreads(boolean warn)
  {
    _warnWhenCreatingThreads = warn;
  }
}
