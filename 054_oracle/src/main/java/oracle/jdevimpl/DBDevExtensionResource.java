/*
 * Supplies a fixed table of display strings and icon resource paths for the database development
 * extension. getBundle loads it once through ResourceBundle and caches it in a static field. get
 * looks a key up in that shared instance, and the string constants name the same keys used in
 * contents.
 */
package oracle.jdevimpl;

import java.util.ListResourceBundle;
import java.util.ResourceBundle;

/**
 * Database Developer resource bundle.
 */
public class DBDevExtensionResource extends ListResourceBundle
{
    /**
     * Filled by the first getBundle call and reused by every later one.
     */
    private static DBDevExtensionResource instance;

    /**
     * Lazy singleton accessor method.
     */
    public static final DBDevExtensionResource getBundle()
    {
        if ( instance == null )
            instance = (DBDevExtensionResource)
                ResourceBundle.getBundle("oracle.jdevimpl." + "DBDevExtensionResource");
        return instance;
    }

    static public String get(final String s)
    {
        // ResourceBundle.getString throws MissingResourceException for a key absent from contents.
        return getBundle().getString(s);
    }

    public Object[][] getContents()
    {
        return contents;
    }

    /**
     * Each row pairs a key with its value; the image and icon values are classpath resource paths.
     */
    static final Object[][] contents =
    {
        {
            "PRODUCT_COPYRIGHT", "Copyright " + '\u00a9'
            + " 1997, 2005 Oracle.  All Rights Reserved."
        },
        {
            "EXTENSION_DESCRIPTION", "Oracle support for database development."
        },
        {
            "EXTENSION_NAME", "Database Developer"
        },
        {
            "OFFLINEDB_EXTENSION_NAME", "Offline Database"
        },
        {
            "PRODUCT_ABOUT_BANNER_IMAGE", "/oracle/jdevimpl/icons/images/db/dbdev-banner.png"
        },
        {
            "PRODUCT_ICON", "/oracle/ide/icons/images/db/dbconn.png"
        },
        {
            "EXTENSION_OWNER", "Oracle Corporation"
        },
    };

    /**
     * These constants repeat the keys in contents, so callers can pass them to get instead of
     * literal strings.
     */
    public static final String PRODUCT_COPYRIGHT          = "PRODUCT_COPYRIGHT";
    public static final String EXTENSION_DESCRIPTION      = "EXTENSION_DESCRIPTION";
    public static final String EXTENSION_NAME             = "EXTENSION_NAME";
    public static final String OFFLINEDB_EXTENSION_NAME   = "OFFLINEDB_EXTENSION_NAME";
    public static final String PRODUCT_ABOUT_BANNER_IMAGE = "PRODUCT_ABOUT_BANNER_IMAGE";
    public static final String PRODUCT_ICON               = "PRODUCT_ICON";
    public static final String EXTENSION_OWNER            = "EXTENSION_OWNER";
}
