/*
 * Holds the dialog strings as an indexed array bundle. The constants are positions in contents,
 * and the static getters read through the bundle that BundleLoader finds for this class name.
 */
package oracle.jdeveloper.dialogs;

import oracle.ide.util.ArrayResourceBundle;
import oracle.javatools.util.BundleLoader;

public final class DlgArb extends ArrayResourceBundle {

    /**
     * Loaded once when the class initializes, and used by every static getter.
     */
    private static final ArrayResourceBundle resources =
            (ArrayResourceBundle) BundleLoader.getBundle ( DlgArb.class.getName(), DlgArb.class.getClassLoader() );

    public static final int ADD_BUTTON = 0;
    public static final int REMOVE_BUTTON = 1;
    public static final int CLASS_TYPE = 2;
    public static final int ALL_CLASSES = 3;
    public static final int SEARCHING = 4;
    public static final int NO_MATCHES = 5;
    public static final int INVALID_PACKAGE = 6;

    public static final ArrayResourceBundle getInstance() {
        return resources;
    }

    public static String getString ( int key ) {
        return resources.getStringImpl ( key );
    }

    public static char getChar ( int key ) {
        return resources.getCharImpl ( key );
    }

    public static Integer getInteger ( int key ) {
        return resources.getIntegerImpl ( key );
    }

    protected Object[] getContents() {
        return contents;
    }

    /**
     * The entries must stay in the order of the index constants. The entry at INVALID_PACKAGE
     * holds a {0} placeholder for the package name.
     */
    private static final Object[] contents = {
        "&Add...", 
        "&Remove", 
        "Filter by &Type:", 
        "All Classes",
        "Searching...",
        "(no matches)",
        "\"{0}\" is not a valid package name."
    };

}
