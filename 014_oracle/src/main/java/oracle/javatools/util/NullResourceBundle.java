package oracle.javatools.util;

import java.util.Collections;
import java.util.Enumeration;
import java.util.ResourceBundle;

/**
 * A resource bundle with no resources, for use where a bundle is required
 * but none was found: every lookup fails with MissingResourceException.
 */
public final class NullResourceBundle extends ResourceBundle
{
  private static final NullResourceBundle _instance = new NullResourceBundle();

  private NullResourceBundle()
  {
  }

  public static NullResourceBundle instance()
  {
    return _instance;
  }

  protected Object handleGetObject(String key)
  {
    return null;
  }

  public Enumeration<String> getKeys()
  {
    return Collections.emptyEnumeration();
  }
}
