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
}
