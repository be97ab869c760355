// Stand-in for the Bali share library (oracle.bali.share): the locale helper the XML editor
// asks for the locale of its window.
package oracle.bali.share.nls;

import java.awt.Component;
import java.awt.IllegalComponentStateException;
import java.util.Locale;

public final class LocaleUtils
{
  private LocaleUtils()
  {
  }

  /**
   * @return the component's locale; the default locale when there is no component or it has no
   * locale yet
   */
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
