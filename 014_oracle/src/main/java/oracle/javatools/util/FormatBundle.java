package oracle.javatools.util;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Looks up messages by key in a resource bundle and fills in their
 * MessageFormat arguments. The bundle is named by a class: a ResourceBundle
 * class itself, or for any other class the bundle of the same name. A key
 * with no message gives the key itself, so a missing text shows where it
 * belongs.
 */
public class FormatBundle
{
  private final String m_bundleName;
  private ResourceBundle m_bundle;

  public FormatBundle(Class bundleClass)
  {
    m_bundleName = bundleClass.getName();
  }

  private synchronized ResourceBundle bundle()
  {
    if (m_bundle == null)
    {
      try
      {
        m_bundle = ResourceBundle.getBundle(m_bundleName);
      }
      catch (MissingResourceException e)
      {
        m_bundle = NullResourceBundle.instance();
      }
    }
    return m_bundle;
  }

  public String get(String key)
  {
    try
    {
      return bundle().getString(key);
    }
    catch (MissingResourceException e)
    {
      return key;
    }
  }

  public String get(String key, Object... arguments)
  {
    String pattern = get(key);
    if (arguments == null || arguments.length == 0)
      return pattern;
    return MessageFormat.format(pattern, arguments);
  }
}
