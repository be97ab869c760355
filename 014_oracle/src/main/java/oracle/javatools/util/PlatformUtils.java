package oracle.javatools.util;

/**
 * Tells which operating system the JVM runs on.
 */
public final class PlatformUtils
{
  private static final String OS = System.getProperty("os.name", "").toLowerCase();

  private PlatformUtils()
  {
  }

  public static boolean isWindows()
  {
    return OS.startsWith("windows");
  }

  public static boolean isMac()
  {
    return OS.startsWith("mac");
  }
}
