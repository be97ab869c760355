package oracle.javatools.resource;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Reads the strings of a resource bundle, answering the key itself for a missing string.
 */
public class BundleHelper
{
  private final ResourceBundle _bundle;

  public BundleHelper(ResourceBundle bundle)
  {
    _bundle = bundle;
  }

  public ResourceBundle getBundle()
  {
    return _bundle;
  }

  public String getString(String key)
  {
    try
    {
      return _bundle.getString(key);
    }
    catch (MissingResourceException e)
    {
      return key;
    }
  }

  /**
   * @return the string formatted with the arguments, as {@link MessageFormat} does.
   */
  public String format(String key, Object[] args)
  {
    return MessageFormat.format(getString(key), args);
  }
}
