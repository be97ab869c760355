/*
 * Maps integer keys to the user-facing strings of the JavaScript debugger. Each public constant is
 * a zero-based index into the contents array. The static accessors resolve a key through the
 * single bundle instance loaded when the class is initialised. Callers pass a constant such as
 * ERROR_DEBUGGER_MESSAGE to getString or format, and the text at that position in contents is
 * used. Adding a string means adding a constant and an entry at the same position.
 */
package oracle.jdevimpl.debugger.javascript;

import oracle.ide.util.ArrayResourceBundle;
import oracle.javatools.util.BundleLoader;

/**
 * ArrayResourceBundle for the JavaScript debugging classes.
 * 
 * @see ArrayResourceBundle for hints on how to use this class
 */
public final class DebugJavaScriptArb extends ArrayResourceBundle {

    /**
     * Loaded once during class initialisation by looking up a bundle under this class's own name
     * and class loader. The cast to ArrayResourceBundle means a bundle of any other type makes
     * class initialisation fail, and every static accessor below depends on this lookup.
     */
    private static final ArrayResourceBundle resources =
        (ArrayResourceBundle)BundleLoader.getBundle( DebugJavaScriptArb.class.getName(), DebugJavaScriptArb.class.getClassLoader() );

    // Keys (index into contents)
    public static final int CONNECT_LABEL_HOST = 0;
    /**
     * Each key is the previous key plus one. Inserting a constant in this chain shifts every later
     * key, so an entry must be inserted at the same place in contents.
     */
    public static final int CONNECT_LABEL_PORT = CONNECT_LABEL_HOST + 1;
    public static final int CONNECT_LABEL_TIMEOUT = CONNECT_LABEL_PORT + 1;

    public static final int JAVA_SCRIPT_PROPERTY = CONNECT_LABEL_TIMEOUT + 1;
    public static final int JAVA_SCRIPT_THREAD_GROUP = JAVA_SCRIPT_PROPERTY + 1;
    public static final int ERROR_PROGRAM_IS_RUNNING = JAVA_SCRIPT_THREAD_GROUP + 1;
    public static final int ERROR_DEBUGGER_VERSION = ERROR_PROGRAM_IS_RUNNING + 1;
    public static final int ERROR_DEBUGGER_MESSAGE = ERROR_DEBUGGER_VERSION + 1;
    public static final int ERROR_DEBUGGER_MESSAGE_NO_FILE = ERROR_DEBUGGER_MESSAGE + 1;

    public static final int CURRENT_THREAD_NAME = ERROR_DEBUGGER_MESSAGE_NO_FILE + 1;
    public static final int MAIN_THREAD_GROUP_NAME = CURRENT_THREAD_NAME + 1;
    public static final int METHOD_NAME_TOP_LEVEL = MAIN_THREAD_GROUP_NAME + 1;
    public static final int THIS_NAME = METHOD_NAME_TOP_LEVEL + 1;

    public static final int EXCEPTION_GETTING_PROPERTY = THIS_NAME + 1;
    public static final int EXCEPTION_FROM_NATIVE = EXCEPTION_GETTING_PROPERTY + 1;
    public static final int BROWSER_SOURCE_FINDER_MANAGER_RADIO_LABEL = EXCEPTION_FROM_NATIVE + 1;

    // The messages of the exit codes of a browser started for debugging
    // (-65535 through -65529); slots 16 to 18 are unused.
    public static final int BROWSER_NOT_FOUND = 19;
    /**
     * BROWSER_NOT_FOUND is a literal rather than derived from the key before it, so the three
     * empty strings ahead of it in contents keep it at index 19. Removing them would shift each
     * browser message three positions away from its key.
     */
    public static final int BROWSER_PROFILE_FAILED = BROWSER_NOT_FOUND + 1;
    public static final int BROWSER_EXTENSION_MISSING = BROWSER_PROFILE_FAILED + 1;
    public static final int BROWSER_EXTENSION_INSTALL_FAILED = BROWSER_EXTENSION_MISSING + 1;
    public static final int BROWSER_ALREADY_RUNNING = BROWSER_EXTENSION_INSTALL_FAILED + 1;
    public static final int BROWSER_PAGE_NOT_OPENED = BROWSER_ALREADY_RUNNING + 1;
    public static final int BROWSER_CONNECT_FAILED = BROWSER_PAGE_NOT_OPENED + 1;
    
    /**
     * Entry order must match the key values exactly. For example, THIS_NAME is 12, so it selects
     * "this", the thirteenth entry.
     */
    private static final Object[] contents = {
        "Host", // CONNECT_LABEL_HOST
        "Port", // CONNECT_LABEL_PORT
        "Timeout", // CONNECT_LABEL_TIMEOUT

        "JavaScript Property", // JAVA_SCRIPT_PROPERTY
        "Threads", // JAVA_SCRIPT_THREAD_GROUP
        "The requested information is unavailable while program is running.", // ERROR_PROGRAM_IS_RUNNING
        "The debugee's Mozilla/FireFox debug extension has different version than the debugger. Please reinstall the extension.", // ERROR_DEBUGGER_VERSION
        "Error: {0} in file: {1} at line: {2} and position: {3}\n", // DebugJavaScriptArb.ERROR_DEBUGGER_MESSAGE
        "Error: {0}\n", // DebugJavaScriptArb.ERROR_DEBUGGER_MESSAGE_NO_FILE

        "Current thread", // CURRENT_THREAD_NAME
        "main", // MAIN_THREAD_GROUP_NAME
        "<top level>", // METHOD_NAME_TOP_LEVEL
        "this", // THIS_NAME

        "Exception while getting property", // EXCEPTION_GETTING_PROPERTY
        "Exception from native method", // EXCEPTION_FROM_NATIVE
        "Get the file from the &browser", //BROWSER_SOURCE_FINDER_MANAGER_RADIO_LABEL
        "", // 16 (unused slot)
        "", // 17 (unused slot)
        "", // 18 (unused slot)
        "The browser was not found.", // BROWSER_NOT_FOUND
        "The browser profile for debugging could not be made.", // BROWSER_PROFILE_FAILED
        "The browser has no JavaScript debug extension.", // BROWSER_EXTENSION_MISSING
        "The JavaScript debug extension could not be installed in the browser.", // BROWSER_EXTENSION_INSTALL_FAILED
        "The browser is already running without the JavaScript debug extension.", // BROWSER_ALREADY_RUNNING
        "The browser did not open the page.", // BROWSER_PAGE_NOT_OPENED
        "The debugger could not connect to the browser.", // BROWSER_CONNECT_FAILED
    };

    /**
     * Hands the ordered table to the ArrayResourceBundle base class. Entries are matched to keys
     * by position, so BROWSER_CONNECT_FAILED, key 25, is the last entry.
     */
    protected Object[] getContents() {
        return contents;
    }

    public static final ArrayResourceBundle getInstance() {
        return resources;
    }

    /**
     * Goes through the shared instance, so callers need no DebugJavaScriptArb object of their own;
     * only keys 0 to 25 have entries.
     */
    public static String getString( int key ) {
        return resources.getStringImpl( key );
    }

    public static char getChar( int key ) {
        return resources.getCharImpl( key );
    }

    public static Integer getInteger( int key ) {
        return resources.getIntegerImpl( key );
    }

    /**
     * Fills the placeholders of the entry at key from args. ERROR_DEBUGGER_MESSAGE has four
     * placeholders, {0} to {3}, so only this array form can supply all of them.
     * ERROR_DEBUGGER_MESSAGE_NO_FILE, with only {0}, fits format(key, arg0).
     */
    public static String format( int key, Object[] args ) {
        return resources.formatImpl( key, args );
    }

    public static String format( int key, Object arg0 ) {
        return resources.formatImpl( key, arg0 );
    }

    public static String format( int key, Object arg0, Object arg1 ) {
        return resources.formatImpl( key, arg0, arg1 );
    }

    public static String format( int key, Object arg0, Object arg1, Object arg2 ) {
        return resources.formatImpl( key, arg0, arg1, arg2 );
    }
}
