import java.util.MissingResourceException;
import java.util.ResourceBundle;

// Utility class to get translated form of the messages of the query library.
public class OiQueryFileRes
{
   /**
    * Loaded once; a missing bundle makes class initialization fail.
    */
   static ResourceBundle rb = ResourceBundle.getBundle("resources/libExceptions");

   public static String getString(String key)
   {
      return getString(key, "No translation found for " + key);
   }

   public static String getString(String key, String dfltMsg)
   {
      String retString = null;
      try
      {
         retString = rb.getString(key);
      }
      catch (MissingResourceException mre)
      {
         retString = dfltMsg;
      }
      return retString;
   }
}
