/*
 * Supplies the English strings for a file-types and default-editors settings panel as a list
 * resource bundle, plus a constant naming each key. A caller passes one of the constants to get,
 * which loads the bundle once through ResourceBundle and looks the key up in contents. Several
 * values carry a {0} argument; when formatted with java.text.MessageFormat, a doubled apostrophe
 * such as ''{0}'' prints the argument between single quotes.
 */
package oracle.ideimpl.resource;

import java.util.ListResourceBundle;
import java.util.ResourceBundle;

public class FileBundle extends ListResourceBundle {
  /**
   * Cached after the first getBundle call so later lookups skip ResourceBundle's search.
   */
  private static FileBundle instance;

  public static final FileBundle getBundle() {
    // The cast needs the bundle resolved for the default locale to be a FileBundle instance.
    if (instance == null)
      instance =
          (FileBundle)ResourceBundle.getBundle("oracle.ideimpl.resource.FileBundle");
    return instance;
  }

  public static String get(String key) {
    // getString throws MissingResourceException for a key not found in contents, so callers pass
    // the constants below rather than literal strings.
    return getBundle().getString(key);
  }

  public Object[][] getContents() {
    return contents;
  }

  /**
   * Each row pairs a key with its value; row order does not matter because lookups are by key. A
   * new row needs a matching constant below if callers are to refer to it by name.
   */
  static final Object[][] contents = { 
    {"CONTENT_TEXT", "&Text"}, 
    {"COLUMN_OPEN_WITH", "Open with {0}"},
    {"ADD_EXT_TITLE", "Add Extension"},
    {"DUPLICATE_EXT","The extension {0} is already in the file types list."}, 
    {"COLUMN_DEFAULT_EDITOR", "Default Editor"}, {"COLUMN_FILE_TYPE", "File Type"}, 
    {"DEFAULT_EDITOR_LABEL","&Default Editor:"}, {"ADD_BUTTON_LABEL", "&Add..."},
    {"DEFAULT_EDITORS_DETAIL","Details for ''{0}'' File Type"},
    {"CONTENT_LABEL","&Content Type:"}, {"REMOVE_BUTTON_LABEL", "&Remove"},
    {"DEFAULT_EDITORS_LABEL", "Default Editors"}, 
    {"DEFAULT_EDITOR_CHANGED", "(This setting is normally the ''{0}'' editor)"},
    {"CONFIRM_REMOVE", "Remove file type association for extension ''{0}''?"}, 
    {"CONTENT_BINARY", "&Binary"},  {"FILE_TYPES_LABEL","File Types"},
    {"EXT_LABEL","&Extension:"}, {"COLUMN_EXTENSION", "Extension"},
    {"DEFAULT_EDITOR_UNCHANGED", "(Unchanged)"}, 
    {"FILE_TYPE_LABEL","&File Type:"}, {"FILE_TYPES_DETAIL","Details for ''{0}'' Extension"},
    {"INVALID_EXT", "The extension {0} is invalid. Please enter a valid file extension."},
    {"CONFIRM_REMOVE_TITLE", "Confirm Remove File Type"},
    {"OPEN_WITH_LABEL", "&Open with {0}"},
  };

  /**
   * Each constant's value is its own name and must match a key in contents exactly, for example
   * get(CONTENT_TEXT) returns "&Text".
   */
  public static final String CONTENT_TEXT = "CONTENT_TEXT";
  public static final String COLUMN_OPEN_WITH = "COLUMN_OPEN_WITH";
  public static final String ADD_EXT_TITLE = "ADD_EXT_TITLE";
  public static final String DUPLICATE_EXT = "DUPLICATE_EXT";
  public static final String COLUMN_DEFAULT_EDITOR = "COLUMN_DEFAULT_EDITOR";
  public static final String COLUMN_FILE_TYPE = "COLUMN_FILE_TYPE";
  public static final String DEFAULT_EDITOR_LABEL = "DEFAULT_EDITOR_LABEL";
  public static final String ADD_BUTTON_LABEL = "ADD_BUTTON_LABEL";
  public static final String DEFAULT_EDITORS_DETAIL = "DEFAULT_EDITORS_DETAIL";
  public static final String CONTENT_LABEL = "CONTENT_LABEL";
  public static final String REMOVE_BUTTON_LABEL = "REMOVE_BUTTON_LABEL";
  public static final String DEFAULT_EDITORS_LABEL = "DEFAULT_EDITORS_LABEL";
  public static final String DEFAULT_EDITOR_CHANGED = "DEFAULT_EDITOR_CHANGED";
  public static final String CONFIRM_REMOVE = "CONFIRM_REMOVE";
  public static final String CONTENT_BINARY = "CONTENT_BINARY";
  public static final String FILE_TYPES_LABEL = "FILE_TYPES_LABEL";
  public static final String EXT_LABEL = "EXT_LABEL";
  public static final String COLUMN_EXTENSION = "COLUMN_EXTENSION";
  public static final String DEFAULT_EDITOR_UNCHANGED = "DEFAULT_EDITOR_UNCHANGED";
  public static final String FILE_TYPE_LABEL = "FILE_TYPE_LABEL";
  public static final String FILE_TYPES_DETAIL = "FILE_TYPES_DETAIL";
  public static final String INVALID_EXT = "INVALID_EXT";
  public static final String CONFIRM_REMOVE_TITLE = "CONFIRM_REMOVE_TITLE";
  public static final String OPEN_WITH_LABEL = "OPEN_WITH_LABEL";
}
