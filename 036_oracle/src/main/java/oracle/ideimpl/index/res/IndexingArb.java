package oracle.ideimpl.index.res;

import oracle.ide.util.ArrayResourceBundle;
import oracle.javatools.util.BundleLoader;

/**
 * Strings are looked up by position: each key constant must equal the index of its text in
 * contents.
 */
public final class IndexingArb extends ArrayResourceBundle {
    /**
     * All static accessors go through this loaded bundle rather than a new instance, so the bundle
     * loader picks the text.
     */
    private static final ArrayResourceBundle resources =
        (ArrayResourceBundle) BundleLoader.getBundle(IndexingArb.class.getName(),
                                                     IndexingArb.class.getClassLoader());

    /**
     * Gets the singleton instance of the bundle.
     *
     * @return The singleton instance of the bundle.
     */
    public static final ArrayResourceBundle getInstance() {
        return resources;
    }

    /**
     * Gets the String resource whose key is associated with the
     * specified key.
     *
     * @param key The key whose associated String resource is desired.
     */
    public static String getString(int key) {
        return resources.getStringImpl(key);
    }

    /**
     * Gets the char resource whose key is associated with the
     * specified key.
     *
     * @param key The key whose associated char resource is desired.
     */
    public static char getChar(int key) {
        return resources.getCharImpl(key);
    }

    /**
     * Gets the Integer resource whose key is associated with the
     * specified key.
     *
     * @param key The key whose associated Integer resource is desired.
     */
    public static Integer getInteger(int key) {
        return resources.getIntegerImpl(key);
    }

    /**
     * Gets the Object[] that represents the resource bundle.
     *
     * @return The Object[] that represents the resource bundle.
     * @see oracle.ide.util.ArrayResourceBundle#getContents()
     */
    protected Object[] getContents() {
        // The default table. The key constants index into it.
        return contents;
    }

    /**
     * String constant with key to access it. Call getString(int key)
     */
    public static final int INDEXING_PROGRESS = 0;

    /**
     * String constant with key to access it. Call getString(int key)
     */
    public static final int GOTO_FILE_MENUITEM = 1;

    /**
     * String constant with key to access it. Call getString(int key)
     */
    public static final int GOTO_FILE_TITLE = 2;

    /**
     * String constant with key to access it. Call getString(int key)
     */
    public static final int GOTO_FILE_NAME_LABEL = 3;

    /**
     * String constant with key to access it. Call getString(int key)
     */
    public static final int GOTO_FILE_SEARCHING = 4;

    /**
     * String constant with key to access it. Call getString(int key)
     */
    public static final int GOTO_FILE_RESULT_PATTERN = 5;

    /**
     * String constant with key to access it. Call getString(int key)
     */
    public static final int GOTO_FILE_RESULT_PATTERN_WITH_PATH = 6;

    /**
     * Order must match the key constants, as the trailing index notes show. '&' marks the mnemonic
     * letter, and {n} marks an argument slot for format. Entry 5 takes two arguments and entry 6
     * takes three.
     */
    private static final Object[] contents =
        {
            "Indexing {0} files", // 0
            "Go to Fi&le...", // 1
            "Go to File", // 2
            "&Enter File Name:", // 3
            "Searching for Files...", // 4
            "{0} ( {1} )", // 5
            "{0} ( {1} - {2} )", // 6
        };
    /**
     * Fills the {n} slots of the pattern under pattern_key with the arguments in order, so the
     * argument count must match that pattern.
     */
    public static String format(int pattern_key, Object[] arguments) {
        return resources.formatImpl(pattern_key, arguments);
    }
    public static String format(int pattern_key, Object arg0) {
        return resources.formatImpl(pattern_key, arg0);
    }
    public static String format(int pattern_key, Object arg0, Object arg1) {
        return resources.formatImpl(pattern_key, arg0, arg1);
    }
    public static String format(int pattern_key, Object arg0, Object arg1, Object arg2) {
        return resources.formatImpl(pattern_key, arg0, arg1, arg2);
    }
}
