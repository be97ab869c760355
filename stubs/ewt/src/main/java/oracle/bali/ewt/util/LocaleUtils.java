// Stand-in for the Bali EWT widget library: the locale a component shows its text in.
package oracle.bali.ewt.util;

import java.awt.Component;
import java.awt.IllegalComponentStateException;
import java.util.Locale;

public final class LocaleUtils
{
  private LocaleUtils()
  {
  }

  /** The component's locale; the default locale when there is no component or no locale yet. */
  public static Locale getDefaultableLocale(Component component)
  {
    if (component != null)
    {
      try
      {
        return component.getLocale();
      }
      catch (IllegalComponentStateException e)
      {
        // not yet in a hierarchy that knows its locale
      }
    }
    return Locale.getDefault();
  }
}
