/*
 * Supplies the runner's user-visible strings (table headers, dialog titles, labels and messages)
 * through a bundle keyed by integers. Every static method delegates to a single bundle instance
 * loaded when the class loads, and each key constant is the index of its text in contents.
 */
package oracle.dbtools.raptor.runner;

import oracle.ide.util.ArrayResourceBundle;
import oracle.javatools.util.BundleLoader;

/**
 * IDE Bundle for package
 */

public final class RunnerArb extends ArrayResourceBundle {
    /**
     * Looked up by this class's name and class loader; every static accessor below reads through
     * this one instance.
     */
    private static final ArrayResourceBundle resources = (ArrayResourceBundle) 
        BundleLoader.getBundle(RunnerArb.class.getName(), RunnerArb.class.getClassLoader());

    // Keys
    public static final int HEADER_PARAMETER = 0;
    /**
     * Keys run without gaps from 0, so a new string needs a constant equal to its position in
     * contents.
     */
    public static final int HEADER_DATA_TYPE = 1;
    public static final int HEADER_MODE = 2;
    public static final int HEADER_DEFAULT = 3;
    public static final int RUN_DIALOG_TITLE = 4;
    public static final int DEBUG_DIALOG_TITLE = 5;
    public static final int PROFILE_DIALOG_TITLE = 6;
    public static final int LABEL_TARGET = 7;
    public static final int LABEL_PARAMS = 8;
    public static final int LABEL_BLOCK = 9;
    public static final int LABEL_PROFILE_COMMENT = 10;
    public static final int ERROR_MSG_TITLE = 11;
    public static final int ERROR_LABEL = 12;
    public static final int ERROR_FORMAT = 13;
    public static final int LABEL_RESET = 14;
    public static final int LABEL_FROM_FILE = 15;
    public static final int INVALID_PROGRAM_TITLE = 16;
    public static final int INVALID_PROGRAM_MSG = 17;
    public static final int INVALID_FILE_NOT_FOUND = 18;

    public static final ArrayResourceBundle getInstance() {
        return resources;
    }

    public static String getString(int key) {
        return resources.getStringImpl(key);
    }

    public static char getChar(int key) {
        return resources.getCharImpl(key);
    }

    public static Integer getInteger(int key) {
        return resources.getIntegerImpl(key);
    }

    /**
     * Gives the base bundle class the default strings in key order.
     */
    protected Object[] getContents() {
        return contents;
    }

    /**
     * Order is the contract: removing the entry at position 4 would make RUN_DIALOG_TITLE (4)
     * return "Debug PL/SQL" and shift every later key.
     */
    private static final Object[] contents = {
        /* 000 */ "Parameter",
        /* 001 */ "Data Type",
        /* 002 */ "Mode",
        /* 003 */ "Default Value",
        /* 004 */ "Run PL/SQL",
        /* 005 */ "Debug PL/SQL",
        /* 006 */ "Profile PL/SQL",
        /* 007 */ "&Target:",
        /* 008 */ "&Parameters:",
        /* 009 */ "PL/SQL &Block",
        /* 010 */ "&Comment:",
        /* 011 */ "PL/SQL Errors",
        /* 012 */ "The temporary procedure could not be created. "
                    + "The following errors were encountered:",
        /* 013 */ "Error ({0},{1}):{2}", // line, char, error text
        /* 014 */ "&Reset",
        /* 015 */ "&From File...",
        /* 016 */ "Invalid Program",
        /* 017 */ "The selected program is in an invalid state for running. "
                    + "Recompile the program and try again.",
        /* 018 */ "File not found: ",
    };

    /**
     * Fills the numbered {n} placeholders of the keyed pattern; ERROR_FORMAT with "3", "7" and
     * "missing ;" gives "Error (3,7):missing ;".
     */
    public static String format(int index, Object[] params) {
        return resources.formatImpl(index, params);
    }

    /**
     * The one-, two- and three-argument forms suit patterns with that many placeholders, such as
     * ERROR_FORMAT, which takes three.
     */
    public static String format(int index, Object param1) {
        return resources.formatImpl(index, param1);
    }

    public static String format(int index, Object param1, Object param2) {
        return resources.formatImpl(index, param1, param2);
    }

    public static String format(int index, Object param1, Object param2, Object param3) {
        return resources.formatImpl(index, param1, param2, param3);
    }
}
