/*
 * Wraps one resource bundle. Each getText overload packs its values into an array and ends in
 * getText(String, Object[]). That method formats the bundle's pattern for the key, or, when the
 * key is absent, falls back to the key followed by its values.
 */
package oracle.classloader.util;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Formats messages from a resource bundle, substituting {0}, {1}, ... with the given values.
 * A key that the bundle lacks is shown as the key followed by its values.
 */
public class LocalizedText
{
  private ResourceBundle bundle;

  public LocalizedText(String bundleName, ResourceBundle bundle)
  {
    // A bundle passed in is used as it is; only a null one makes the name be looked up, which
    // throws MissingResourceException when no bundle of that name exists.
    this.bundle = (bundle != null) ? bundle : ResourceBundle.getBundle(bundleName);
  }

  public String getText(String key)
  {
    return getText(key, new Object[0]);
  }

  public String getText(String key, Object sub0)
  {
    return getText(key, new Object[] {sub0});
  }

  public String getText(String key, Object sub0, Object sub1)
  {
    return getText(key, new Object[] {sub0, sub1});
  }

  public String getText(String key, Object sub0, Object sub1, Object sub2)
  {
    return getText(key, new Object[] {sub0, sub1, sub2});
  }

  public String getText(String key, Object sub0, Object sub1, Object sub2, Object sub3)
  {
    return getText(key, new Object[] {sub0, sub1, sub2, sub3});
  }

  public String getText(String key, Object[] subs)
  {
    String pattern;
    try
    {
      pattern = bundle.getString(key);
    }
    catch (MissingResourceException e)
    {
      StringBuffer buffer = new StringBuffer(key);
      for (int i = 0; i < subs.length; i++)
      {
        // The key "x" with values a and b gives "x: a, b"; with no values it gives just "x".
        buffer.append(i == 0 ? ": " : ", ");
        buffer.append(subs[i]);
      }
      return buffer.toString();
    }
    return MessageFormat.format(pattern, subs);
  }
}
