package oracle.dbtools.raptor.images;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.Enumeration;
import java.util.ListResourceBundle;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import oracle.ide.util.ArrayResourceBundle;

/**
 * The images of this package as a bundle: the value of an image's file name is that name, a
 * resource path relative to this class (read so by actions given this bundle and an icon key).
 * The class also serves as the shared instance and as the anchor for getIcon's resource lookups.
 */
public class RaptorImage extends ResourceBundle {
    
    private static RaptorImage _instance;
    
    public static synchronized RaptorImage getInstance(){
        if (_instance == null) {
            _instance = new RaptorImage();
        }
        return _instance;
    }
    
    /**
     * A name with a colon after its first character is read as "bundleClass:key". Any other name
     * is a resource path relative to this class's package. Returns null if nothing is found or if
     * any step throws.
     */
    public static Icon getIcon(String imageName) {
      Icon ret = null;
      // The test is "> 0", so a name that starts with a colon takes the resource-path branch.
      if (imageName.indexOf(":")>0) {
          try {
              String[] arbAndIcon = imageName.split(":");
              ResourceBundle arb = ArrayResourceBundle.getBundle(arbAndIcon[0]);
              if (arb instanceof ListResourceBundle) {
                  // For a ListResourceBundle, the key's value is used directly as an image file
                  // path.
                  String field = (String) arb.getObject(arbAndIcon[1]);

                  ret = new ImageIcon(field);
              }else {
                  // For any other bundle, the key names a static int field of the bundle class,
                  // and the field's value is passed to getObject as a decimal string. The entry is an
                  // icon or the resource path of one, relative to the bundle class.
                  Field f=arb.getClass().getDeclaredField(arbAndIcon[1]);
                  Method m=arb.getClass().getMethod("getObject", new Class[]{String.class});
                  String id ="" + f.getInt(arb);
                  Object o = m.invoke(arb,new Object[]{id});
                  ret = o instanceof Icon ? (Icon) o : new ImageIcon(arb.getClass().getResource((String) o));
              }
          } catch(Exception e1) {
              e1.printStackTrace();
          }
      } else {
        URL imgURL = RaptorImage.class.getResource(imageName);
        if (imgURL != null) {         
            ret=new ImageIcon(imgURL);          
        }
      }
      return ret;
    }
    
    public static void main(String[] args) {
    }

    @Override
    public Enumeration<String> getKeys() {
        return null;
    }

    @Override
    protected Object handleGetObject(String key) {
        return key;
    }

}
