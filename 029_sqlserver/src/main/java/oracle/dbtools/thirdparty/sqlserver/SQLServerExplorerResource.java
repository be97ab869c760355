package oracle.dbtools.thirdparty.sqlserver;

import oracle.ide.util.ArrayResourceBundle;
import oracle.javatools.util.BundleLoader;

public final class SQLServerExplorerResource extends ArrayResourceBundle {
    /**
     * Resource bundle
     */
    private static final ArrayResourceBundle resources =
        (ArrayResourceBundle)BundleLoader.getBundle(SQLServerExplorerResource.class.getName(),
                                                    SQLServerExplorerResource.class.getClassLoader());

    /**
     * Windows Authentication
     *
     * English: Use &Windows Authentication
     */
    public static final int WINDOWS_AUTHENTICATION  = 0;

    /**
     * Domain Name
     *
     * English: Windows &Domain Name
     */
    public static final int DOMAIN_NAME  = 1;


    /**
     * Get the singleton instance of this ResourceBundle
     */
    public static final ArrayResourceBundle getInstance() {
        return resources;
    }

    /**
     * Get the String resource for the specified key.
     */
    public static String getString(int key) {
        return resources.getStringImpl(key);
    }

    /**
     * Get the char resource for the specified key.  Where the resource
     * is represented as a String, the first character of the String
     * is returned.
     */
    public static char getChar(int key) {
        return resources.getCharImpl(key);
    }

    /**
     * Get the Integer resource for the specified key.
     */
    public static Integer getInteger(int key) {
        return resources.getIntegerImpl(key);
    }

    protected Object[] getContents() {
        return contents;
    }

    /**
     * Entries are looked up by position, so their order must match the constants above: 0 is the
     * Windows authentication label and 1 the domain label.
     */
    private static final Object[] contents =
      {
      
      "Use &Windows Authentication" ,
      "Windows &Domain Name",
      };
}
