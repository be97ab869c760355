// Stand-in for the installer host: the host's own strings (OiixHostStrings.properties).
package oracle.sysman.oii.oiix;

import java.util.ResourceBundle;

public class OiixResourceBundle
{
    private static ResourceBundle s_rb = ResourceBundle.getBundle("oracle.sysman.oii.oiix.OiixHostStrings");

    public static String getString(String key)
    {
        return s_rb.getString(key);
    }

    /**
     * A string of one of the installer's resource bundles.
     */
    public static String getString(String bundleName, String key)
    {
        return ResourceBundle.getBundle(bundleName).getString(key);
    }
}
