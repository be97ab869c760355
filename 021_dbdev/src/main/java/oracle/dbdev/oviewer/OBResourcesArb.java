/*
 * Resource bundle with a single image path under key NEW_ICON, loaded once through BundleLoader
 * into a shared static instance. The static getters pass an integer key to that instance's typed
 * lookup methods, so callers never create the bundle themselves.
 */
package oracle.dbdev.oviewer;

import java.awt.Image;

import javax.swing.Icon;

import oracle.ide.util.ArrayResourceBundle;
import oracle.javatools.util.BundleLoader;

public final class OBResourcesArb extends ArrayResourceBundle {

    private static final ArrayResourceBundle resources =(ArrayResourceBundle)BundleLoader.getBundle(OBResourcesArb.class.getName(),
                                                                OBResourcesArb.class.getClassLoader());
    
    public final static int NEW_ICON = 0;
    
    public static final ArrayResourceBundle getInstance() {
        return resources;
    }
    
    public static String getString(int key) {
        return resources.getStringImpl(key);
    }
    
    public static char getChar(int key) {
        return resources.getCharImpl(key);
    }
    
    public static Integer getInteger(int key) {
        return resources.getIntegerImpl(key);
    }
    
    protected Object[] getContents() {
        return _contents;
    }
    
    /**
     * Array positions are the keys: NEW_ICON (0) selects the only entry, and getIcon or getImage
     * loads the image from this classpath path.
     */
    private static final Object[] _contents = {
      "/oracle/jdeveloper/resource/images/add_file.png"
    };
    
    public static Icon getIcon(int key) {
        return resources.getIconImpl(key);
    }
    
    public static Image getImage(int key) {
        return resources.getImageImpl(key);
    }
}
