/*
 * Looks up localized messages in a resource bundle that is loaded once when the class initializes,
 * and returns fallback text when a key is missing.
 */
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public  class ServiceProcessRes
{
    static ResourceBundle rb = ResourceBundle.getBundle( "resources/libExceptions" );

    public static String getString(String key)
    {
        // The default message embeds the key, so an untranslated entry still shows which key was
        // requested.
        return getString( key, "No translation found for " + key );
    }
    
    public static String getString(String key, String dfltMsg )
    {
      String retString = null;
      try
      {
          retString = rb.getString(key);
      }
      catch(MissingResourceException mre)
      {
          // Only a missing key falls back to the default.
          retString = dfltMsg;
      }
      return retString;
    }

    public static ResourceBundle getBundle()
    {
      return rb;
    }
}
