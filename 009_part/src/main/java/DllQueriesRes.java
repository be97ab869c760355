/*
 * Looks up message text by key from one resource bundle loaded when the class initializes,
 * returning a default message when the key is absent.
 */
import java.util.MissingResourceException;
import java.util.ResourceBundle;

// Utility class to get translated form of the message.
public class DllQueriesRes {

  static ResourceBundle rb = ResourceBundle.getBundle("resources/libExceptions"); // NOI18N


  public static String getString(java.lang.String key){
     // For key "x", a missing entry yields "No translation found for x".
     return getString(key,"No translation found for "+ key); // NOI18N
  }

  public static String getString(java.lang.String key, String dfltMsg){
      String retString = null;
      try{
        retString = rb.getString(key);
      }
      catch(MissingResourceException mre){
       // Only a missing key falls back here.
       retString = dfltMsg;
      }
    return retString;
  }

  public static ResourceBundle getBundle(){
    return rb;
  }

}
