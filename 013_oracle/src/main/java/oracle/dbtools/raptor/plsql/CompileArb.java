package oracle.dbtools.raptor.plsql;

import java.awt.Image;

import javax.swing.Icon;

import oracle.ide.util.ArrayResourceBundle;
import oracle.javatools.util.BundleLoader;

/**
 * Used to externalize and access strings.
 */
public final class CompileArb extends ArrayResourceBundle
{
    /**
     * The bundle is loaded by this class's name and class loader.
     */
    private static final ArrayResourceBundle resources =
      (ArrayResourceBundle) (Object) BundleLoader.getBundle(CompileArb.class.getName(),
                             CompileArb.class.getClassLoader());

    public static final ArrayResourceBundle getInstance()
    {
      return resources;
    }

    /**
     * Each key is an index into contents, so the constants and the array order must match.
     */
    public static final int COMPILE_DEBUG_MENU_LABEL = 0;
    public static final int PROFILE_MENU_LABEL = 1;
    public static final int COMPILE_DEBUG_ICON = 2;

    /**
     * Retrieves an ArbGUI string.
     * @param key       Enumeration key
     * @return          Externalized string
     */
    public static String getString(int key)
    {
        return resources.getStringImpl(key);
    }

    /**
     * Retrieves an ArbGUI character.
     * @param key       Enumeration key
     * @return          Externalized character
     */
    public static char getChar(int key)
    {
        return resources.getCharImpl(key);
    }

    /**
     * Retrieves an ArbGUI integer.
     * @param key       Enumeration key
     * @return          Externalized integer
     */
    public static Integer getInteger(int key)
    {
        return resources.getIntegerImpl(key);
    }

    protected Object[] getContents()
    {
        return contents;
    }

    /**
     * The & marks the mnemonic character. The last entry is an icon resource path read through
     * getIcon or getImage.
     */
    private static final Object[] contents = {
       "Compile for &Debug" ,     // COMPILE_DEBUG_MENU_LABEL
       "&Profile" ,    // PROFILE_MENU_LABEL
       "/oracle/dbtools/raptor/images/compile_debug.png"
    };

    public static Icon getIcon(int key)
    {
        return  resources.getIconImpl(key);
    }
    
    public static Image getImage(int key)
    {
        return resources.getImageImpl(key);
    }
}
