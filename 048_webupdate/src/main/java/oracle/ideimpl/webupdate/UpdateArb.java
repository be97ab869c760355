/*
 * Holds the check for updates' visible text and image paths in one array. A key is an index into
 * contents, and each static accessor passes it to one shared bundle. Callers pass fixed numbers:
 * CheckUpdatesRunnable, for example, calls format(176, centerName) for its progress message.
 * Entries containing {0} or {1} are patterns whose placeholders take the format arguments, and
 * entries naming .gif files are image paths read through getIcon.
 */
package oracle.ideimpl.webupdate;

import javax.swing.Icon;

import oracle.ide.util.ArrayResourceBundle;
import oracle.javatools.util.BundleLoader;

/**
 * The check for updates' user-visible strings and images, by index. Indices no caller uses
 * hold empty strings.
 */
public final class UpdateArb
  extends ArrayResourceBundle
{
  /**
   * Loaded once, when the class is initialized, through BundleLoader with this class's name and
   * class loader, so every static accessor reads the same instance.
   */
  private static final ArrayResourceBundle resources =
    (ArrayResourceBundle) (Object) BundleLoader.getBundle(UpdateArb.class.getName(),
      UpdateArb.class.getClassLoader());

  /**
   * Returns the entry at the key; for example key 18 gives "Select &All".
   */
  public static String getString(int key)
  {
    return resources.getStringImpl(key);
  }

  /**
   * Fills the {0} placeholder from param1: key 176 with a center named My Updates reads "Checking
   * My Updates...". Entry 71 uses {0} twice, and both places get the same argument.
   */
  public static String format(int key, Object param1)
  {
    return resources.formatImpl(key, param1);
  }

  /**
   * For entries with both {0} and {1}. In 43, by its wording, param1 is the update being
   * deselected and param2 the update that requires it. In 147 they are the source and target files
   * of a failed move.
   */
  public static String format(int key, Object param1, Object param2)
  {
    return resources.formatImpl(key, param1, param2);
  }

  /**
   * The entries that hold image paths are 121, 122 and 173.
   */
  public static Icon getIcon(int key)
  {
    return resources.getIconImpl(key);
  }

  /**
   * Gives ArrayResourceBundle the table it indexes, so a key's meaning is its position in
   * contents.
   */
  protected Object[] getContents()
  {
    return contents;
  }

  /**
   * The numbered markers only document positions; array order alone decides the key. Inserting or
   * removing an entry shifts every later key and breaks callers that pass fixed numbers. Filling
   * an empty slot or appending after 183 keeps existing keys valid.
   */
  private static final Object[] contents =
  {
    /* 0 */ "",
    /* 1 */ "Check for Updates",
    /* 2 */ "",
    /* 3 */ "",
    /* 4 */ "",
    /* 5 */ "",
    /* 6 */ "",
    /* 7 */ "",
    /* 8 */ "",
    /* 9 */ "",
    /* 10 */ "",
    /* 11 */ "&Updates:",
    /* 12 */ "Show &Only Upgrades",
    /* 13 */ "&Stop",
    /* 14 */ "",
    /* 15 */ "",
    /* 16 */ "",
    /* 17 */ "No updates are available.",
    /* 18 */ "Select &All",
    /* 19 */ "&Deselect All",
    /* 20 */ "",
    /* 21 */ "",
    /* 22 */ "",
    /* 23 */ "",
    /* 24 */ "",
    /* 25 */ "",
    /* 26 */ "",
    /* 27 */ "",
    /* 28 */ "",
    /* 29 */ "",
    /* 30 */ "",
    /* 31 */ "",
    /* 32 */ "",
    /* 33 */ "",
    /* 34 */ "",
    /* 35 */ "",
    /* 36 */ "",
    /* 37 */ "",
    /* 38 */ "",
    /* 39 */ "",
    /* 40 */ "",
    /* 41 */ "",
    /* 42 */ "Deselect Required Update",
    /* 43 */ "{0} is required by {1}. Do you want to deselect it anyway?",
    /* 44 */ "",
    /* 45 */ "",
    /* 46 */ "",
    /* 47 */ "",
    /* 48 */ "",
    /* 49 */ "",
    /* 50 */ "",
    /* 51 */ "",
    /* 52 */ "",
    /* 53 */ "",
    /* 54 */ "",
    /* 55 */ "",
    /* 56 */ "",
    /* 57 */ "",
    /* 58 */ "",
    /* 59 */ "",
    /* 60 */ "",
    /* 61 */ "",
    /* 62 */ "",
    /* 63 */ "",
    /* 64 */ "",
    /* 65 */ "",
    /* 66 */ "",
    /* 67 */ "",
    /* 68 */ "",
    /* 69 */ "",
    /* 70 */ "Exit Required",
    /* 71 */ "The updates will be installed when {0} is next started. Do you want to exit {0} now?",
    /* 72 */ "{0} must be restarted to install the updates. Do you want to restart {0} now?",
    /* 73 */ "Restart Required",
    /* 74 */ "{0} could not be restarted. Start {0} again to finish installing the updates.",
    /* 75 */ "",
    /* 76 */ "",
    /* 77 */ "",
    /* 78 */ "",
    /* 79 */ "",
    /* 80 */ "",
    /* 81 */ "",
    /* 82 */ "",
    /* 83 */ "",
    /* 84 */ "",
    /* 85 */ "",
    /* 86 */ "",
    /* 87 */ "",
    /* 88 */ "",
    /* 89 */ "",
    /* 90 */ "",
    /* 91 */ "",
    /* 92 */ "",
    /* 93 */ "",
    /* 94 */ "",
    /* 95 */ "",
    /* 96 */ "",
    /* 97 */ "",
    /* 98 */ "",
    /* 99 */ "",
    /* 100 */ "",
    /* 101 */ "",
    /* 102 */ "",
    /* 103 */ "",
    /* 104 */ "",
    /* 105 */ "",
    /* 106 */ "",
    /* 107 */ "",
    /* 108 */ "",
    /* 109 */ "",
    /* 110 */ "",
    /* 111 */ "",
    /* 112 */ "Details",
    /* 113 */ "",
    /* 114 */ "",
    /* 115 */ "",
    /* 116 */ "",
    /* 117 */ "",
    /* 118 */ "",
    /* 119 */ "",
    /* 120 */ "",
    /* 121 */ "images/newextension.gif",
    /* 122 */ "images/update.gif",
    /* 123 */ "",
    /* 124 */ "",
    /* 125 */ "",
    /* 126 */ "",
    /* 127 */ "",
    /* 128 */ "",
    /* 129 */ "",
    /* 130 */ "",
    /* 131 */ "",
    /* 132 */ "An error occurred while checking the update center {0}.",
    /* 133 */ "",
    /* 134 */ "",
    /* 135 */ "",
    /* 136 */ "",
    /* 137 */ "",
    /* 138 */ "",
    /* 139 */ "",
    /* 140 */ "",
    /* 141 */ "",
    /* 142 */ "",
    /* 143 */ "",
    /* 144 */ "",
    /* 145 */ "The directory {0} could not be created.",
    /* 146 */ "The directory {0} could not be deleted.",
    /* 147 */ "The file {0} could not be moved to {1}.",
    /* 148 */ "The file {0} does not exist or cannot be read.",
    /* 149 */ "The file {0} could not be renamed to {1}.",
    /* 150 */ "The update was canceled.",
    /* 151 */ "The file {0} could not be backed up to {1}.",
    /* 152 */ "The file {0} could not be written.",
    /* 153 */ "The file {0} could not be closed.",
    /* 154 */ "The file {0} could not be restored from {1}.",
    /* 155 */ "",
    /* 156 */ "",
    /* 157 */ "",
    /* 158 */ "",
    /* 159 */ "",
    /* 160 */ "",
    /* 161 */ "",
    /* 162 */ "Source: {0}",
    /* 163 */ "",
    /* 164 */ "",
    /* 165 */ "The update center returned a description that is not valid.",
    /* 166 */ "The update center could not be found.",
    /* 167 */ "The update center could not be reached. Check the network and proxy settings.",
    /* 168 */ "",
    /* 169 */ "",
    /* 170 */ "",
    /* 171 */ "",
    /* 172 */ "",
    /* 173 */ "images/patch.gif",
    /* 174 */ "The file {0} could not be created.",
    /* 175 */ "The file {0} could not be read.",
    /* 176 */ "Checking {0}...",
    /* 177 */ "Do you accept the license agreement of {0}? It can be read at {1}.",
    /* 178 */ "License Agreement",
    /* 179 */ "Name:",
    /* 180 */ "Version:",
    /* 181 */ "Author:",
    /* 182 */ "Description:",
    /* 183 */ "The update {0} could not be downloaded."
  };
}
