// Stand-in for the help viewer library (oracle.help.common.util.java): the locale help is shown in.
package oracle.help.common.util.java;

import java.util.Locale;

/**
 * The locale help content is chosen for: the JVM's default locale.
 */
public final class StaticLocaleContext
{
  private StaticLocaleContext()
  {
  }

  public static Locale getLocale()
  {
    return Locale.getDefault();
  }
}
