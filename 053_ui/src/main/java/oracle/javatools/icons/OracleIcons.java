package oracle.javatools.icons;

import java.net.URL;

import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * The shared icons, found by file name among this package's resources.
 */
public final class OracleIcons
{
  private static final Map<String, Icon> _icons = new HashMap<String, Icon>();

  private OracleIcons()
  {
  }

  /**
   * @param name the icon's file name, e.g. "find.png"
   * @return the icon, loaded once and then shared; null if there is no such icon
   */
  public static synchronized Icon getIcon(String name)
  {
    Icon icon = _icons.get(name);
    if (icon == null)
    {
      URL url = OracleIcons.class.getResource(name);
      if (url == null)
        return null;
      icon = new ImageIcon(url);
      _icons.put(name, icon);
    }
    return icon;
  }
}
