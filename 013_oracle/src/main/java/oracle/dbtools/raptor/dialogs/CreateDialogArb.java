/*
 * Holds a fixed table of UI strings indexed by integer key, served through ArrayResourceBundle.
 * The resources field is loaded through BundleLoader under this class's name, and getString reads
 * from that loaded bundle rather than straight from contents. getContents hands the base class the
 * array filled in the static block.
 */
package oracle.dbtools.raptor.dialogs;

import oracle.ide.util.ArrayResourceBundle;
import oracle.javatools.util.BundleLoader;

/**
 * IDE Bundle for the object, connection, grant and file dialogs. Its keys are the numbers the
 * callers pass (517 to 585); the numbers in between are not used.
 */
public final class CreateDialogArb extends ArrayResourceBundle {
    /**
     * Loaded once, when the class is initialized; getInstance and getString both go through this
     * one object, so callers never create a bundle of their own.
     */
    private static final ArrayResourceBundle resources = (ArrayResourceBundle)
        BundleLoader.getBundle(CreateDialogArb.class.getName(), CreateDialogArb.class.getClassLoader());

    public static final ArrayResourceBundle getInstance() {
        return resources;
    }

    public static String getString(int key) {
        return resources.getStringImpl(key);
    }

    protected Object[] getContents() {
        // Returns the shared array itself, not a copy, so the base class sees exactly the values
        // the static block set.
        return contents;
    }

    /**
     * Sized 586 so that index 585, the highest key filled, fits. Every slot not filled below stays
     * null.
     */
    private static final Object[] contents = new Object[586];

    static {
        contents[517] = "&Ascending";
        contents[518] = "&Descending";
        contents[519] = "ASC";
        contents[520] = "DESC";
        contents[521] = "&Nulls First";
        contents[522] = "Apply";
        contents[523] = "Cancel";
        contents[524] = "Refresh";
        contents[525] = "Sort...";
        contents[526] = "Sort";
        contents[527] = "Filter:";
        contents[528] = "&Help Contents";
        contents[549] = "Grant";
        contents[550] = "Revoke";
        contents[554] = "&Available Privileges:";
        contents[555] = "&Selected Privileges:";
        contents[556] = "&All";
        contents[557] = "With &Grant Option";
        contents[559] = "Privileges";
        contents[570] = "&Clear Filter";
        contents[571] = "&Connections";
        contents[572] = "Show &Toolbar";
        contents[573] = "&Username:";
        contents[574] = "&Password:";
        contents[575] = "Connection Information";
        contents[576] = "Enter a user name.";
        contents[577] = "Enter a password.";
        contents[582] = "New SQL File";
        contents[583] = "SQL File";
        contents[584] = "Create a new SQL file.";
        contents[585] = "Creates a new SQL file for scripts and queries.";
    }
}
