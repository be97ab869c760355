/*
 * Static accessors over an array-backed resource bundle holding the driver-configuration UI
 * strings. The bundle is loaded once, by this class's name through its own class loader, into
 * resources, and each accessor forwards an integer index to it. The int constants are positions in
 * contents, and the format methods fill placeholders such as {0} in the string at that index.
 */
package oracle.jdevimpl.cm.dt.config;

import oracle.ide.util.ArrayResourceBundle;
import oracle.javatools.util.BundleLoader;

public final class DriverArb extends ArrayResourceBundle
{
    public static final ArrayResourceBundle getInstance()
    {
        return resources;
    }

    public static String getString(int i)
    {
        return resources.getStringImpl(i);
    }

    public static char getChar(int i)
    {
        return resources.getCharImpl(i);
    }

    public static Integer getInteger(int i)
    {
        return resources.getIntegerImpl(i);
    }

    /**
     * Supplies the backing array to the ArrayResourceBundle base class, whose lookups read it by
     * position.
     */
    protected Object[] getContents()
    {
        return contents;
    }

    public static String format(int index, Object[] params)
    {
        return resources.formatImpl(index, params);
    }

    public static String format(int index, Object param1)
    {
        return resources.formatImpl(index, param1);
    }

    public static String format(int index, Object param1, Object param2)
    {
        return resources.formatImpl(index, param1, param2);
    }

    public static String format(int index, Object param1, Object param2, Object param3)
    {
        return resources.formatImpl(index, param1, param2, param3);
    }

    /**
     * Initialised when the class is loaded; every static accessor goes through this one bundle.
     */
    private static final ArrayResourceBundle resources = (ArrayResourceBundle)BundleLoader.getBundle(oracle.jdevimpl.cm.dt.config.DriverArb.class.getName(), oracle.jdevimpl.cm.dt.config.DriverArb.class.getClassLoader());
    /**
     * Each constant is an index into contents; for example, DRIVER_PANEL_CLASS = 3 selects "Driver
     * &Class:", the fourth string. Inserting or removing a string shifts every later index.
     */
    public static final int CONFIG_PANEL_DRIVERS = 0;
    public static final int CONFIG_PANEL_NEW_BUTTON = 1;
    public static final int CONFIG_PANEL_DELETE_BUTTON = 2;
    public static final int DRIVER_PANEL_CLASS = 3;
    public static final int DRIVER_PANEL_LIBRARY = 4;
    public static final int DRIVER_PANEL_NEW_LIBRARY = 5;
    public static final int DRIVER_PANEL_NATIVE = 6;
    public static final int DRIVER_PANEL_NATIVE_TITLE = 7;
    public static final int DRIVER_PANEL_EDIT_PATH = 8;
    public static final int DRIVER_PANEL_ERROR_CLASS = 9;
    public static final int DRIVER_PANEL_ERROR_ENTRY = 10;
    public static final int DRIVER_PANEL_DLG_TITLE = 11;
    public static final int DRIVER_PANEL_ERROR_DUP = 12;
    public static final int DRIVER_PANEL_ORACLE_DRIVER = 13;
    public static final int DRIVER_SELECTION_PANEL_NEW_BUTTON = 14;
    public static final int DRIVER_SELECTION_PANEL_EDIT_BUTTON = 15;
    public static final int DRIVER_SELECTION_PANEL_LIB_LABEL = 16;
    public static final int DRIVER_SELECTION_PANEL_PATH_LABEL = 17;
    public static final int DRIVER_SELECTION_PANEL_NATIVE_LABEL = 18;
    public static final int DRIVER_SELECTION_PANEL_BROWSE_LABEL = 19;
    public static final int DRIVER_SELECTION_PANEL_SELECT_LIBRARY = 20;
    /**
     * Holds 21 strings for indices 0 to 20 in constant order; entries 9, 10 and 12 carry a {0}
     * placeholder meant for format.
     */
    private static final Object contents[] = {
        "&Registered JDBC Drivers:", "&New", "&Delete", "Driver &Class:", "&Library:", "Ne&w...", "Native &Path:", "Native Path", "&Edit...", "\"{0}\" is not a valid classname.", 
        "The path entry \"{0}\" is not valid.", "Register JDBC Driver", "The driver \"{0}\" is already defined.", "The Oracle JDBC driver is built in and cannot be redefined.", "Ne&w...", "&Edit...", "&Library:", 
        "Classpat&h:", "Native Path:", "B&rowse...", "Select Library"
    };

}
