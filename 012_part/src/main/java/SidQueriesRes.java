import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Looks up localized messages in the "resources/libExceptions" resource bundle,
 * falling back to a default message when a key is missing.
 */
public class SidQueriesRes
{
   /**
    * Loaded once when the class initializes; a missing bundle makes that initialization fail.
    */
   static ResourceBundle rb = ResourceBundle.getBundle("resources/libExceptions");

   static public String getString(String key)
   { return getString(key, "No translation found for "+key); }

   static public String getString(String key, String dfltMsg)
    {
      String retString = null;
      
      try
      {
         retString = rb.getString(key);
      }
      catch(MissingResourceException mre)
      {
         // Only a missing key falls back; a null key still throws.
         retString = dfltMsg;
      }
      
      return(retString);
   }

   static public ResourceBundle getBundle()
   { return(rb); }
}
