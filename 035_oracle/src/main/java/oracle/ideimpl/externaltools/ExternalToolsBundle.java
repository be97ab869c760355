/*
 * Serves two localized strings for the external tools menu from a ListResourceBundle that is
 * looked up once and cached; callers pass one of the key constants below to get.
 */
package oracle.ideimpl.externaltools;

import java.util.ListResourceBundle;
import java.util.ResourceBundle;

public class ExternalToolsBundle
    extends ListResourceBundle
{
    private static ExternalToolsBundle instance;

    public final static ExternalToolsBundle getBundle()
    {
        if (instance == null)
            {
                // Later calls skip this lookup and return the cached instance.
                instance = (ExternalToolsBundle)ResourceBundle.getBundle("oracle.ideimpl.externaltools.ExternalToolsBundle");
            }

        return instance;
    }

    public static String get(String key)
    {
        // ResourceBundle.getString throws MissingResourceException for a key absent from contents.
        return getBundle().getString(key);
    }

    public Object[][] getContents()
    {
        return contents;
    }

    /**
     * Each pair is a key and its display text; the ampersand marks the menu mnemonic.
     */
    final static Object[][] contents =
        { { "EXTERNAL_TOOLS_MENU", "E&xternal Tools..." }, { "EXTERNAL_TOOLS", "External Tools" } };

    //////////////////////////////////////////////////////////////////////////////
    //
    // MESSAGE KEYS
    //
    //////////////////////////////////////////////////////////////////////////////
    public static final String EXTERNAL_TOOLS_MENU = "EXTERNAL_TOOLS_MENU";
    public static final String EXTERNAL_TOOLS = "EXTERNAL_TOOLS";
}
