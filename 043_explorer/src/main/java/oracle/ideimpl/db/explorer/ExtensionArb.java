/*
 * Provides the extension's display name and owner as a list resource bundle, read through static
 * get with the two key constants.
 */
package oracle.ideimpl.db.explorer;

import java.util.ListResourceBundle;
import java.util.ResourceBundle;

public class ExtensionArb extends ListResourceBundle {

    private static ExtensionArb instance;

    public static final ExtensionArb getBundle() {
        // The bundle is loaded on the first call and then reused from the static field for each
        // later lookup.
        if (instance == null) {
            instance = (ExtensionArb)ResourceBundle.getBundle("oracle.ideimpl.db.explorer.ExtensionArb");
        }

        return instance;
    }

    public static String get(String key) {
        return getBundle().getString(key);
    }

    public Object[][] getContents() {
        return contents;
    }

    static final Object[][] contents =
    { { "EXTENSION_NAME", "Database Object Explorers" }
      , { "EXTENSION_OWNER", "Example Vendor Inc." } };

    public static final String EXTENSION_NAME = "EXTENSION_NAME";
    public static final String EXTENSION_OWNER = "EXTENSION_OWNER";
}
