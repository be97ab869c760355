/*
 * A resource bundle for the navigator that keeps its strings and icon paths in an array and reads
 * them by index. The public int constants are positions in that array, and the static methods
 * delegate to one bundle loaded through BundleLoader for lookup, message formatting and icon
 * loading.
 */
package oracle.dbtools.raptor.navigator;

import java.awt.Image;

import javax.swing.Icon;

import oracle.ide.util.ArrayResourceBundle;
import oracle.javatools.util.BundleLoader;

public final class DatabaseNavigatorResources extends ArrayResourceBundle {
  /**
   * The bundle is loaded by this class's name and class loader, so a localized subclass found by
   * the loader can replace these default contents.
   */
  private static final ArrayResourceBundle resources = (ArrayResourceBundle)
    BundleLoader.getBundle(DatabaseNavigatorResources.class.getName(),
                           DatabaseNavigatorResources.class.getClassLoader());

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

  protected Object[] getContents() {
    return contents;
  }

  /**
   * Each constant must equal the position of its entry in contents; adding or reordering entries
   * without changing the constants returns the wrong text.
   */
  public static final int ICON_FILTER_BUTTON = 0;
  public static final int FILTER_SCHEMAS = 1;
  public static final int CONNECTIONS_NEW_DB = 2;
  public static final int CONNECTIONS_CBR_CONNECT = 3;
  public static final int CONNECTIONS_CBR_DISCONNECT = 4;
  public static final int MGR_CONFIRM_DEL = 5;
  public static final int MGR_CONFIRM_TITLE = 6;
  public static final int NEW_TABLE_MENU = 7;
  public static final int EDIT_TABLE_MENU = 8;
  public static final int STANDALONE_NAVIGATOR_LABEL = 9;
  public static final int PACKAGED_NAVIGATOR_LABEL = 10;
  public static final int LOADING_OBJECT_TYPE = 11;
  public static final int LOADING_OBJECTS = 12;
  /**
   * A '&' in a label marks the mnemonic letter, and {0} is filled in by the format methods, for
   * example "Loading {0}" with "Tables" gives "Loading Tables".
   */
  private static final Object[] contents = new Object[] {
    "/oracle/ide/icons/images/db/filter.png", //ICON_FILTER_BUTTON
    "&Apply Filter...", //FILTER_SCHEMAS
    "New &Database Connection...", //CONNECTIONS_NEW_DB
    "&Connect", //CONNECTIONS_CBR_CONNECT
    "D&isconnect", //CONNECTIONS_CBR_DISCONNECT
    "Are you sure you want to delete connection \"{0}\"?", //MGR_CONFIRM_DEL
    "Delete Confirmation", //MGR_CONFIRM_TITLE
    "New &Table...", //NEW_TABLE_MENU
    "&Edit...", //EDIT_TABLE_MENU
    "&Connections", //STANDALONE_NAVIGATOR_LABEL
    "&Database Navigator", //PACKAGED_NAVIGATOR_LABEL
    "Loading {0}", //LOADING_OBJECT_TYPE
    "Loading..." //LOADING_OBJECTS
  };

  public static String format(int index, Object[] params) {
    return resources.formatImpl(index,  params);
  }

  public static String format(int index, Object param1) {
    return resources.formatImpl(index, param1);
  }

  public static String format(int index, Object param1, Object param2) {
    return resources.formatImpl(index, param1, param2);
  }

  public static String format(int index, Object param1, Object param2, Object param3) {
    return resources.formatImpl(index, param1, param2, param3);
  }

  public static Icon getIcon(int key) {
    return resources.getIconImpl(key);
  }

  public static Image getImage(int key) {
    return resources.getImageImpl(key);
  }
}
