/*
 * Holds the messages shown while reading and saving tag files: a save prompt and its title, and
 * warnings about format, version, orphaned elements and unparseable lines. Each static accessor
 * sends an int key to one bundle that is loaded when the class initializes. The key indexes the
 * contents array, which getContents exposes to the ArrayResourceBundle base.
 */
package oracle.ide.resource;

import oracle.ide.util.ArrayResourceBundle;
import oracle.javatools.util.BundleLoader;

/**
 * <p>Constants and strings mapping for the Tag UI.
 */
public final class TagArb extends ArrayResourceBundle
{
  /**
   * Loaded once at class initialization through BundleLoader with this class's own name and
   * loader, then cast to ArrayResourceBundle. A bundle of another type causes a ClassCastException
   * during initialization.
   */
  private static final ArrayResourceBundle resources =
    (ArrayResourceBundle)BundleLoader.getBundle(TagArb.class.getName(),
                                                TagArb.class.getClassLoader());

  /**
   * SAVE_WARNING is derived from the title: 1 - 1 = 0, which is the index of the save prompt,
   * while the title sits at index 1. This holds only while the prompt stays directly before the
   * title in contents.
   */
  public static final int SAVE_WARNING_TITLE = 1;
  public static final int SAVE_WARNING = SAVE_WARNING_TITLE - 1;
  public static final int READ_LEGACY_FILE = 2;
  public static final int INVALID_FORMAT = 3;
  public static final int INVALID_VERSION = 4;
  public static final int NO_ELEMENTS = 5;
  public static final int NO_ROOT = 6;
  public static final int ORPHAN_ELEMENT = 7;
  public static final int PARSE_LINE = 8;
  public static final int INVALID_LINE = 9;
  public static final int LEGACY_FORMAT_WARNING = 10;
  public static final int UNKNOWN_OBJECT = 11;
  public static final int SEE_LOG_WINDOW = 12;

  public static final ArrayResourceBundle getInstance()
  {
    return resources;
  }
  public static String getString(int key)
  {
    return resources.getStringImpl(key);
  }
  public static char getChar(int key)
  {
    return resources.getCharImpl(key);
  }
  public static Integer getInteger(int key)
  {
    return resources.getIntegerImpl(key);
  }

  /**
   * The array is static, so each instance shares these 13 strings.
   */
  protected Object[] getContents()
  {
    return contents;
  }

  // IMPORTANT NOTE : if you changed this bundle by adding new Entries
  // or by removing some, please update the public constants defined above 

  private static final Object[] contents =
  {
    // Messages
    /*  0 */"You are about to save file {0} in a new format.\n"
             + " Previous releases will not be able to read this file.\n"
             + "Do you want to save the file anyway?" , 
    /*  1 */ "Save Warning" , 
    /*  2 */ "There were warnings while reading file {0}." , 
    /*  3 */ "Invalid file format." , 
    /*  4 */ "Unsupported file version." , 
    /*  5 */ "No elements found." , 
    /*  6 */ "No root element found." , 
    /*  7 */ "Warning: Orphaned element {0}." , 
    /*  8 */ "Warning: Unable to parse line {0}." , 
    /*  9 */ "Warning: Invalid line {0}." , 
    /* 10 */ "Warning: Reading {0} {1} file format." , 
    /* 11 */ "Unknown object {0}." , 
    /* 12 */ "See warning messages in the Log Window."  
  };

  /**
   * Index 10, LEGACY_FORMAT_WARNING, has two slots, {0} and {1}, and fits the two-argument
   * overload. Indexes 0, 2, 7, 8, 9 and 11 each take one argument.
   */
  public static String format(int index, Object[] params)
  {
    return resources.formatImpl(index, params);
  }
  public static String format(int index, Object param1)
  {
    return resources.formatImpl(index, param1);
  }
  public static String format(int index, Object param1, Object param2)
  {
    return resources.formatImpl(index, param1, param2);
  }
  public static String format(int index, Object param1, Object param2, Object param3)
  {
    return resources.formatImpl(index, param1, param2, param3);
  }
}
