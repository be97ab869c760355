package oracle.bali.xml.model.resource;

import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Set;

/**
 * A bundle over several bundles: a key is looked up in each, in the order given, and the first
 * that holds it answers.
 */
public class PaternalResourceBundle
  extends ResourceBundle
{
  public PaternalResourceBundle(ResourceBundle[] bundles)
  {
    _bundles = bundles.clone();
  }

  protected Object handleGetObject(String key)
  {
    for (ResourceBundle bundle : _bundles)
    {
      if (bundle == null)
        continue;
      try
      {
        return bundle.getObject(key);
      }
      catch (MissingResourceException e)
      {
        // the next bundle may hold it
      }
    }
    return null;
  }

  public Enumeration<String> getKeys()
  {
    Set<String> keys = new LinkedHashSet<String>();
    for (ResourceBundle bundle : _bundles)
    {
      if (bundle != null)
        keys.addAll(Collections.list(bundle.getKeys()));
    }
    return Collections.enumeration(keys);
  }

  private final ResourceBundle[] _bundles;
}
