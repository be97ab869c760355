/*
 * Looks up strings in the "resources/libExceptions" bundle, loaded once at class initialization,
 * and returns a fallback message when a key is absent.
 */
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class OiActionWin32Res {
   static ResourceBundle rb;
   static {
      rb = ResourceBundle.getBundle( "resources/libExceptions" ) ;
   }

   public static String getString( String key){
      // For key "x" the fallback is "No translation found for x".
      return getString( key, "No translation found for " + key );
   }

   public static String getString( String key, String dfltMsg ){
      String retString = null;
      
      try{
         retString = rb.getString( key );
      }
      catch( MissingResourceException mre ){
       
         // Only a missing key falls back here.
         retString = dfltMsg;
      }
      return retString;
   }
   
   public static ResourceBundle getBundle(){
      return rb;
   }

   
}
