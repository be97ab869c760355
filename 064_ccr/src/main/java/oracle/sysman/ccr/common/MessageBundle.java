package oracle.sysman.ccr.common;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Formats the messages of one facility. The texts are read from the resource
 * bundle named by the facility; a key the bundle lacks is looked up in the
 * bundle of the message's own facility, and failing that the key itself is
 * shown with its arguments.
 */
public class MessageBundle
{
  private static HashMap s_bundles = new HashMap();

  private String m_bundleName = null;
  private ResourceBundle m_bundle = null;

  private MessageBundle(String bundleName)
  {
    m_bundleName = bundleName;
    try
    {
      // Only properties files: a facility may share its name with a class.
      m_bundle = ResourceBundle.getBundle(bundleName, Locale.getDefault(),
                   ResourceBundle.Control.getControl(ResourceBundle.Control.FORMAT_PROPERTIES));
    }
    catch (MissingResourceException mre)
    {
      m_bundle = null;
    }
  }

  public static synchronized MessageBundle getInstance(String bundleName)
  {
    MessageBundle bundle = (MessageBundle) s_bundles.get(bundleName);
    if (bundle == null)
    {
      bundle = new MessageBundle(bundleName);
      s_bundles.put(bundleName, bundle);
    }
    return bundle;
  }

  /**
   * @param id the message
   * @param bShowId prefix the text with the message key
   */
  public String getMessage(ResourceID id, boolean bShowId)
  {
    return getMessage(id, bShowId, null);
  }

  /**
   * @param id the message
   * @param bShowId prefix the text with the message key
   * @param args the values for the {n} places of the text
   */
  public String getMessage(ResourceID id, boolean bShowId, Object[] args)
  {
    String text = lookup(id.getKey());
    if (text == null && !id.getFacility().equals(m_bundleName))
    {
      text = getInstance(id.getFacility()).lookup(id.getKey());
    }
    String msg;
    if (text == null)
    {
      StringBuffer buf = new StringBuffer(id.getKey());
      for (int i = 0; args != null && i < args.length; i++)
      {
        buf.append(i == 0 ? ": " : ", ").append(args[i]);
      }
      msg = buf.toString();
    }
    else if (args != null)
    {
      msg = MessageFormat.format(text, args);
    }
    else
    {
      msg = text;
    }
    return bShowId ? id.getKey() + ": " + msg : msg;
  }

  private String lookup(String key)
  {
    if (m_bundle == null)
      return null;
    try
    {
      return m_bundle.getString(key);
    }
    catch (MissingResourceException mre)
    {
      return null;
    }
  }
}
