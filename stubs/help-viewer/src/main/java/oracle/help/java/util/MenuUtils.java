// Stand-in for the help viewer library (oracle.help.java.util): the labels of the viewer's menu items.
package oracle.help.java.util;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Looks up the viewer's default menu labels by key in the MenuLabels bundle; an unknown key is
 * returned as it stands.
 */
public final class MenuUtils
{
  private MenuUtils()
  {
  }

  public static String getDefaultMenuLabel(String key)
  {
    try
    {
      return ResourceBundle.getBundle("oracle.help.java.util.MenuLabels").getString(key);
    }
    catch (MissingResourceException e)
    {
      return key;
    }
  }
}
