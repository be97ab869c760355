package oracle.javatools.util;

import java.util.Iterator;
import java.util.Map;

/**
 * Reads the process environment. On Windows, names are matched without
 * regard to case, as the system does.
 */
public final class EnvironmentVariables
{
  private EnvironmentVariables()
  {
  }

  /**
   * The value of the environment variable, or null if it is not set.
   */
  public static String getVariable(String name)
  {
    if (name == null)
      return null;
    String value = System.getenv(name);
    if (value == null && PlatformUtils.isWindows())
    {
      Map env = System.getenv();
      for (Iterator it = env.entrySet().iterator(); it.hasNext(); )
      {
        Map.Entry e = (Map.Entry) it.next();
        if (name.equalsIgnoreCase((String) e.getKey()))
          return (String) e.getValue();
      }
    }
    return value;
  }
}
